// Stand-in for Firebase Auth, which no registry here serves: a plain sign-in service that keeps its
// accounts in memory for as long as the process lives. Every call answers with a real Task.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseUser internal constructor(val uid: String, val email: String?)

class AuthResult internal constructor(val user: FirebaseUser)

class FirebaseAuth private constructor() {
    private val cuentas = mutableMapOf<String, Pair<String, FirebaseUser>>()

    var currentUser: FirebaseUser? = null
        private set

    /** Registers an account and signs it in, as the real service does; an e-mail in use fails. */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (email in cuentas) return Tasks.forException(IllegalStateException("The email address is already in use"))
        val user = FirebaseUser(UUID.randomUUID().toString().replace("-", "").take(28), email)
        cuentas[email] = password to user
        return entrar(user)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val cuenta = cuentas[email]
        if (cuenta == null || cuenta.first != password) return Tasks.forException(IllegalArgumentException("Wrong e-mail or password"))
        return entrar(cuenta.second)
    }

    private fun entrar(user: FirebaseUser): Task<AuthResult> {
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() { currentUser = null }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic fun getInstance() = instance
    }
}
