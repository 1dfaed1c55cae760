/*
 * Runs the email and password sign-in screen on Firebase Auth, with links to sign-up, a skip
 * option into MainActivity, and a password-reset mode. onCreate binds the views, enables the login
 * button only while the password field has text, and routes every button through one click
 * listener by view id. Sign-in and reset requests run asynchronously; their callbacks hide the
 * progress bar that the caller showed. forgotPassword switches the layout into reset mode, and
 * forgotPasswordActual sends the email and switches it back at once. onStart leaves for
 * MainActivity whenever a user is already signed in.
 */
package com.belletec.retromemorygame

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

class LoginActivity : AppCompatActivity() {

    private lateinit var auth: FirebaseAuth
    private lateinit var edit_email_address: EditText
    private lateinit var edit_password: EditText
    private lateinit var button_login: Button
    private lateinit var button_signup: Button
    private lateinit var button_skip_signup: Button
    private lateinit var button_forgot_password: Button
    private lateinit var button_forgot_password_actual: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var text_password_label: TextView

    companion object {
        private const val TAG = "LoginActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        edit_email_address = findViewById(R.id.edit_email_address_)
        edit_password = findViewById(R.id.edit_password_)
        button_login = findViewById(R.id.button_login_)
        button_signup = findViewById(R.id.button_signup_)
        button_skip_signup = findViewById(R.id.button_skip_signup)
        progressBar = findViewById(R.id.progressBar_)
        button_forgot_password = findViewById(R.id.button_forgotpassword)
        text_password_label = findViewById(R.id.text_password_label)
        button_forgot_password_actual = findViewById(R.id.button_forgot_password_actual)
        // Add a text watcher listener
        edit_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (s != null) {
                    // The check uses the untrimmed length, so a password of three spaces (length
                    // 3) enables the button, yet the click handler trims it to empty and shows the
                    // make_sure toast instead of signing in.
                    button_login.isEnabled = s.length > 0
                }
            }
            override fun afterTextChanged(p0: Editable?) {
            }
        })
        // Set click listeners
        val listener = object : View.OnClickListener {
            override fun onClick(view: View) {
                // Views whose id matches no branch fall through and nothing happens.
                when (view.id) {
                    R.id.button_login_ -> {
                        val email = edit_email_address!!.text.toString().trim()
                        val password = edit_password!!.text.toString().trim()
                        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
                            // Shown before the request starts; both branches of login's callback
                            // hide it again.
                            progressBar!!.visibility = View.VISIBLE
                            login(email, password)
                        } else {
                            showToast(getString(R.string.make_sure))
                        }
                    }
                    R.id.button_signup_ -> {
                        val intent = Intent(this@LoginActivity, SignupActivity::class.java)
                        startActivity(intent)
                    }
                    R.id.button_skip_signup -> {
                        val intent = Intent(this@LoginActivity, MainActivity::class.java)
                        // The key is spelled exactly as shown, so anything reading this extra must
                        // use the same spelling.
                        intent.putExtra("skip_loggin", true)
                        startActivity(intent)
                    }
                    R.id.button_forgotpassword -> {
                        forgotPassword()
                    }
                    R.id.button_forgot_password_actual -> {
                        val email = edit_email_address!!.text.toString().trim()
                        if (!TextUtils.isEmpty(email)) {
                            forgotPasswordActual(email)
                        } else {
                            showToast(getString(R.string.send_reset))
                        }
                    }
                }
            }
        }
        // All five buttons share the one listener object, so a new button needs both a branch in
        // the when and a setOnClickListener call here.
        button_login!!.setOnClickListener(listener)
        button_signup!!.setOnClickListener(listener)
        button_skip_signup!!.setOnClickListener(listener)
        button_forgot_password!!.setOnClickListener(listener)
        button_forgot_password_actual!!.setOnClickListener(listener)

        // Initialize Firebase Auth
        auth = Firebase.auth
    }

    /**
     * This runs on every start: while signed in, MainActivity opens and this activity finishes, so
     * back leaves the app.
     */
    override fun onStart() {
        super.onStart()
        // Skip the login screen if a user is already signed in.
        val currentUser = auth!!.currentUser
        if (currentUser != null) {
            goToMainActivity()
            finish()
        }
    }

    /**
     * Enters reset mode by hiding the password row, login and forgot buttons and showing the
     * send-reset button; the email field stays visible to supply the address.
     */
    private fun forgotPassword() {
        text_password_label!!.visibility = View.GONE
        edit_password!!.visibility = View.GONE
        button_login!!.visibility = View.GONE
        button_forgot_password!!.visibility = View.GONE
        button_forgot_password_actual!!.visibility = View.VISIBLE

    }

    private fun forgotPasswordActual(email: String) {
        progressBar!!.visibility = View.VISIBLE
        // Passing this activity scopes the listener to its lifecycle, so the callback is dropped
        // if the activity stops before the request completes.
        auth!!.sendPasswordResetEmail(email)
            .addOnCompleteListener(this) { task->
                if (task.isSuccessful) {
                    progressBar!!.visibility = View.GONE
                    // On success a new LoginActivity is started on top of this one, which is not
                    // finished.
                    val intent = Intent(this@LoginActivity, LoginActivity::class.java)
                    startActivity(intent)
                } else {
                    Log.w(TAG, "signInWithEmail:failure", task.exception)
                    progressBar!!.visibility = View.GONE
                    showToast(getString(R.string.failed_reset))
                }
            }

        // These lines run right after the request is issued, without waiting for its result, so
        // the layout returns to login mode while the progress bar may still be spinning.
        text_password_label!!.visibility = View.VISIBLE
        edit_password!!.visibility = View.VISIBLE
        button_login!!.visibility = View.VISIBLE
        button_forgot_password!!.visibility = View.VISIBLE
        button_forgot_password_actual!!.visibility = View.GONE
    }

    private fun login(email: String, password: String) {
        // On success MainActivity opens and this activity finishes, so back does not return to the
        // login form; on failure the form stays for another try.
        auth!!.signInWithEmailAndPassword(email, password)
            .addOnCompleteListener(this) { task->
                if (task.isSuccessful) {
                    // Sign in success
                    Log.d(TAG, "signInWithEmail:success")
                    auth!!.currentUser
                    progressBar!!.visibility = View.GONE
                    val intent = Intent(this@LoginActivity, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                } else {
                    // If sign in fails, display a message to the user.
                    Log.w(TAG, "signInWithEmail:failure", task.exception)
                    progressBar!!.visibility = View.GONE
                    showToast(getString(R.string.login_failed))
                    updateUI(null)
                }
            }
    }

    private fun updateUI(user: FirebaseUser?) {}


    /**
     * Used only from onStart, where the caller finishes this activity after starting MainActivity.
     */
    private fun goToMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
    }

    private fun showToast(message: String) {
        // A Handler made without a looper binds to the calling thread's looper, here the main
        // thread, so the toast is shown on a later pass of that thread's message loop.
        Handler().post { Toast.makeText(this, message, Toast.LENGTH_LONG).show() }
    }
}
