package com.belletec.retromemorygame

import android.os.Looper
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** Runs what the main looper holds: posted toasts and Task listeners. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The stand-in keeps accounts for the whole run, so each test makes its own. */
fun newEmail() = "${UUID.randomUUID()}@example.com"

/** Makes an account as sign-up does, which also signs it in. */
fun signedUpAccount(): String {
    val email = newEmail()
    Firebase.auth.createUserWithEmailAndPassword(email, "secret1")
    return email
}
