/*
 * Registers a new player through Firebase Authentication with an email and password, and records a
 * display name in Firestore. onCreate binds the form views and one shared click listener. The
 * signup branch validates the four fields, stores the trimmed display name in shared preferences
 * under "name_key", then calls createAccount. When the auth task succeeds, createAccount reads
 * that name back and passes it with the new user's uid to saveDisplayNameToFirebase, then opens
 * MainActivity. Shared preferences carry the name from the click to the asynchronous callback.
 */
package com.belletec.retromemorygame

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

class SignupActivity : AppCompatActivity() {
    private lateinit var auth: FirebaseAuth
    private lateinit var editDisplayName: EditText
    private lateinit var editEmailAddress: EditText
    private lateinit var editPassword: EditText
    private lateinit var editConfirmPassword: EditText
    private lateinit var buttonLogin: Button
    private lateinit var buttonSignup: Button
    private lateinit var progressBar: ProgressBar
    /**
     * Firestore handle used by saveDisplayNameToFirebase to write into the "users" collection.
     */
    private val db = Firebase.firestore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        editEmailAddress = findViewById<EditText>(R.id.edit_email_address)
        editConfirmPassword = findViewById(R.id.edit_confirm_passowrd)
        editPassword = findViewById(R.id.edit_password)
        buttonLogin = findViewById<Button>(R.id.button_login)
        buttonSignup = findViewById<Button>(R.id.button_signup)
        progressBar = findViewById(R.id.progressBar)
        editDisplayName = findViewById(R.id.edit_display_name)

        // Enable the signup button once the confirm password field has text
        editConfirmPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Only the confirm field drives the enabled state. One typed character enables signup
            // and clearing the field disables it, while the other fields are checked on click. A
            // null s leaves the button unchanged.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = if (s != null) {
                buttonSignup.isEnabled = s.isNotEmpty()
            } else Unit

            override fun afterTextChanged(s: Editable?) {}
        })

        // One listener serves both buttons and picks a branch by view id. Any other id matches no
        // branch and does nothing.
        val listener = View.OnClickListener { view ->
            when (view.getId()) {
                R.id.button_login -> {
                    val intent = Intent(this, LoginActivity::class.java)
                    startActivity(intent)
                }
                R.id.button_signup -> {
                    // The spinner is shown before validation, so each failing branch below hides
                    // it again.
                    progressBar.setVisibility(View.VISIBLE)
                    val displayName = editDisplayName.text.toString().trim()
                    val email = editEmailAddress.text.toString().trim()
                    val password = editPassword.text.toString().trim()
                    val confirmPassword = editConfirmPassword.text.toString().trim()
                    // Fields are checked after trimming, so a field holding only spaces counts as
                    // empty.
                    if ((!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) && (!TextUtils.isEmpty(confirmPassword) && !TextUtils.isEmpty(displayName))) {
                        // Both lengths must exceed 5, measured after trimming: "abcde" (5) fails
                        // and "abcdef" (6) passes.
                        if (password.length > 5 && confirmPassword.length > 5) {
                            if (password == confirmPassword) {
                                progressBar.setVisibility(View.VISIBLE)
                                // createAccount takes only email and password, so the name is
                                // parked here. The success callback reads it back from the same
                                // file and key.
                                var sharedPref = getSharedPreferences("RETRO_SHARED_PREF", Context.MODE_PRIVATE)
                                var editor = sharedPref.edit()
                                editor.putString("name_key", displayName)
                                editor.apply()
                                editor.commit()
                                createAccount(email, password)
                            } else {
                                hideKeyboard(editConfirmPassword)
                                showToast("Passwords are different, please enter the same password!")
                                progressBar.setVisibility(View.GONE)
                            }
                        } else {
                            hideKeyboard(editConfirmPassword)
                            showToast("Please make sure that that passwords are 6 characters or more")
                            progressBar.setVisibility(View.GONE)
                        }
                    } else {
                        hideKeyboard(editConfirmPassword)
                        showToast("Make sure all fields are filled in!")
                        progressBar.setVisibility(View.GONE)
                    }
                }
            }
        }
        buttonSignup.setOnClickListener(listener)
        buttonLogin.setOnClickListener(listener)
        // Initialize Firebase Auth
        auth = Firebase.auth
    }

    override fun onStart() {
        super.onStart()
        auth.currentUser
    }

    private fun createAccount(email: String, password: String) {

        // The task completes asynchronously. Passing this activity to addOnCompleteListener scopes
        // the callback to it, so the callback is removed if the activity stops first.
        auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this) { task ->
                    if (task.isSuccessful) {
                        // Account created: store the display name and open the main screen
                        Log.d(TAG, "createUserWithEmail:success")
                        val user = auth.currentUser
                        var sharedPref = getSharedPreferences("RETRO_SHARED_PREF", Context.MODE_PRIVATE)
                        // "Anonymous" is returned only when nothing is stored under "name_key";
                        // the signup branch stores a non-empty name before calling createAccount.
                        var name = sharedPref.getString("name_key", "Anonymous")
                        if (user != null && name != null) {
                            saveDisplayNameToFirebase(name, user.uid)
                        }
                        // MainActivity starts without waiting for the Firestore write, whose
                        // failure is reported by its own listener.
                        progressBar.setVisibility(View.GONE)
                        val intent = Intent(this, MainActivity::class.java)
                        startActivity(intent)
                    } else {
                        // If sign up fails, display a message to the user.
                        Log.w(TAG, "createUserWithEmail:failure", task.exception)
                        Toast.makeText(baseContext, "Failed to create account.",
                                Toast.LENGTH_SHORT).show()
                        progressBar.setVisibility(View.GONE)
                    }
                }
    }

    private fun hideKeyboard(view: View) {
        // The keyboard is dismissed for the window that owns the given view, using flags 0.
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun showToast(message: String) {
        // Handler() binds to the calling thread's looper, here the main thread, so the toast is
        // queued to show after the current click handling returns.
        Handler().post {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
    }

    private fun saveDisplayNameToFirebase(name: String, id: String) {
        // The map holds one field, and set replaces the whole users/{id} document with it,
        // dropping any fields already stored there.
        val displayObj = hashMapOf(
                "displayName" to name
        )
        db.collection("users").document(id)
                .set(displayObj)
                .addOnSuccessListener { }
                .addOnFailureListener { exception ->
                    Log.e(TAG, "Encountered error while saving memory game", exception)
                    Toast.makeText(this, "Encountered error while saving memory game", Toast.LENGTH_SHORT).show()
                }
    }

    private fun sendEmailVerification() {
        // Requires a signed-in user. With none, the !! throws a NullPointerException before any
        // request is sent.
        val user = auth.currentUser
        user!!.sendEmailVerification()
                .addOnCompleteListener(this) { task ->
                }
    }

    private fun updateUI(user: FirebaseUser) {

    }

    companion object {
        /**
         * Tag shared by every log call in this activity.
         */
        private const val TAG = "SignupActivity"
    }
}
