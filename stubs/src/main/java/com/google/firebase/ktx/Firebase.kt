// Stand-in for Firebase: the Kotlin entry object that the ktx extensions hang off.
package com.google.firebase.ktx

object Firebase
