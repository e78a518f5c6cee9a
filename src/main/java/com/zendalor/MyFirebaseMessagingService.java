/*
 * Firebase messaging service with no overrides, so it keeps the base behaviour.
 */
package com.zendalor;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


}
