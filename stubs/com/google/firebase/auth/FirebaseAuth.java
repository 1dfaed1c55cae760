// Stand-in for Firebase Authentication, which no registry here serves: accounts live in memory
// for the run, and every call answers with a completed Task.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!password.equals(passwords.get(email))) {
            return Tasks.forException(new Exception("The email or the password is wrong."));
        }
        currentUser = users.get(email);
        return Tasks.forResult(new AuthResult());
    }

    /** A new account is signed in at once. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use."));
        }
        users.put(email, new FirebaseUser(UUID.randomUUID().toString(), email));
        passwords.put(email, password);
        return signInWithEmailAndPassword(email, password);
    }

    /** No mail leaves this machine: the reset succeeds for any known account. */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (!users.containsKey(email)) {
            return Tasks.forException(new Exception("There is no account for " + email + "."));
        }
        return Tasks.forResult(null);
    }
}
