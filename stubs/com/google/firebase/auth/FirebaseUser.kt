// Stand-in for Firebase Authentication, which no registry here serves: an account that
// FirebaseAuth made in memory.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseUser internal constructor(val uid: String, val email: String) {
    /** No mail leaves this machine. */
    fun sendEmailVerification(): Task<Void> = Tasks.forResult(null)
}

class AuthResult internal constructor()
