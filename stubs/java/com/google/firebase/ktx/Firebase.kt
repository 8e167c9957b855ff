/*
 * Stand-in for Firebase's Kotlin extensions (com.google.firebase:firebase-common-ktx): the
 * receiver for the per-product extensions such as Firebase.dynamicLinks.
 */
package com.google.firebase.ktx

object Firebase
