// Stand-in for the Firebase SDK, which no registry here serves: the entry point that the
// auth and firestore extensions hang on.
package com.google.firebase.ktx

object Firebase
