/*
 * Drives MainActivity under Robolectric against the in-memory FirebaseAuth and FirebaseFirestore
 * singletons. It checks sign-in, clocking in and out, the hash chain of records, the date-range
 * report and the boss's bulk clocking through visible views, toasts and stored documents. Helpers
 * seed accounts and records straight into the store (cuenta, fichaje), open the activity and sign
 * in (abrir, entrar), then read results back (fichajes, filas, the HTML kept by ReportWebView).
 * Reported connectivity and Firestore's own network flag are two separate switches, and reconnect
 * turns Firestore's back on after every test.
 */
package com.sytevik.controlhorario

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.security.MessageDigest
import java.time.Duration
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Keeps the report's WebView, which the app makes and hands on without showing it. */
@Implements(WebView::class)
class ReportWebView : ShadowWebView() {
    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        // Keeps the HTML so a test can read the report after generating it. Every load overwrites
        // it, and nothing clears it between tests.
        html = data
    }

    /**
     * One static slot for every WebView in the run.
     */
    companion object { var html: String? = null }
}

/** The stand-ins keep their data for the whole run, so each test has its own accounts and company. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ReportWebView::class])
class MainActivityTest {
    /**
     * These are the same instances the activity gets from getInstance, so whatever is seeded here
     * is what the activity reads.
     */
    private val auth = FirebaseAuth.getInstance()
    private val db = FirebaseFirestore.getInstance()
    private lateinit var activity: MainActivity

    /**
     * Runs the tasks already due on the main looper, including Task completion listeners, without
     * moving the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    /**
     * Idles after the click, so the work the click started has finished before the next assertion.
     */
    private fun click(id: Int) { view<View>(id).performClick(); idle() }
    /**
     * Null when no toast has been shown yet in the current test.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * With on true, the active network reports NET_CAPABILITY_INTERNET; with false, it reports no
     * capabilities. This only changes what the app sees through ConnectivityManager and leaves
     * Firestore's network flag alone.
     */
    private fun internet(on: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** An account with its profile; returns the uid. */
    private fun cuenta(email: String, nombre: String, empresa: String, rol: String = "empleado"): String {
        // Creating an account also signs it in, so the uid is read from currentUser and the user
        // is then signed out. If the e-mail is already in use, creation fails and currentUser
        // stays null, so the !! throws; each e-mail can be used only once per run.
        auth.createUserWithEmailAndPassword(email, "clave1")
        val uid = auth.currentUser!!.uid
        auth.signOut()
        // The company's name and CIF come from its id: id a gives Empresa a and B-a, which the
        // header test matches.
        db.collection("empresas").document(empresa).set(mapOf("nombre" to "Empresa $empresa", "cif" to "B-$empresa"))
        // Every profile gets the surname Ruiz and the DNI D plus the name, so Rosa shows as Rosa
        // Ruiz with DNI: D-Rosa.
        db.collection("usuarios").document(uid).set(mapOf("nombre" to nombre, "apellidos" to "Ruiz", "dni" to "D-$nombre", "empresaId" to empresa, "rol" to rol))
        return uid
    }

    /**
     * When no fecha is given, fecha_legible is f plus the time. hash_actual is h plus the time,
     * and no hash_anterior is written.
     */
    private fun fichaje(uid: String, tipo: String, millis: Long, fecha: String = "f$millis") =
        db.collection("fichajes").add(mapOf("uid" to uid, "tipo" to tipo, "fecha_legible" to fecha, "timestamp_raw" to millis, "hash_actual" to "h$millis"))

    /**
     * The query only filters by uid, so records are sorted here on timestamp_raw, oldest first.
     * Reading .result works because the Task is already complete. The cast fails on any record
     * whose timestamp_raw is not a Long.
     */
    private fun fichajes(uid: String) = db.collection("fichajes").whereEqualTo("uid", uid).get().result.documents
        .sortedBy { it.data["timestamp_raw"] as Long }.map { it.data }

    private fun abrir(email: String? = null, clave: String = "clave1") {
        // setup takes the activity through resume before any sign-in happens.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (email != null) entrar(email, clave)
    }

    private fun entrar(email: String, clave: String = "clave1") {
        // Reported internet is switched on first, because a sign-in without it is refused with a
        // toast.
        internet(true)
        view<EditText>(R.id.etEmail).setText(email)
        view<EditText>(R.id.etPassword).setText(clave)
        click(R.id.btnLogin)
    }

    /** The list [id], laid out so that its rows exist as views. */
    private fun lista(id: Int) = view<RecyclerView>(id).apply { measure(0, 0); layout(0, 0, 1000, 5000) }

    /**
     * Reads the text of view tv in each laid-out row, top to bottom. The 1000 by 5000 layout is
     * tall enough for every row these tests create.
     */
    private fun filas(id: Int, tv: Int): List<String> {
        val rv = lista(id)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(tv).text.toString() }
    }

    /**
     * Checks only the view's own visibility, not its parents'.
     */
    private fun shown(id: Int) = view<View>(id).visibility == View.VISIBLE

    /**
     * Enabling the network completes any writes that were left waiting by a test that disabled it.
     */
    @After
    fun reconnect() { db.enableNetwork() }

    @Test
    fun startWithNoUserShowsTheLogin() {
        // A user signed in by an earlier test would still be current in the shared auth.
        auth.signOut()
        abrir()
        assertTrue(shown(R.id.cardLogin))
        assertFalse(shown(R.id.viewControl))
    }

    @Test
    fun signInShowsTheProfileAndNoBossButtonToAWorker() {
        cuenta("luis@a.es", "Luis", "a")
        abrir("luis@a.es")
        assertFalse(shown(R.id.cardLogin))
        assertTrue(shown(R.id.viewControl))
        assertEquals("Luis Ruiz\nEmpresa a", view<TextView>(R.id.tvUsuario).text.toString())
        assertFalse(shown(R.id.btnToggleAdmin))
        assertTrue(view<Button>(R.id.btnEntrada).isEnabled)
    }

    @Test
    fun signInErrors() {
        cuenta("eva@b.es", "Eva", "b")
        // An empty password gives no toast and leaves the login showing, unlike the wrong password
        // that follows.
        abrir("eva@b.es", clave = "")
        assertEquals(null, toast())
        assertTrue(shown(R.id.cardLogin))
        view<EditText>(R.id.etPassword).setText("mala")
        click(R.id.btnLogin)
        assertEquals("Error login", toast())
        // The password that follows is correct, so the toast shows the missing internet stopped
        // the sign-in.
        internet(false)
        view<EditText>(R.id.etPassword).setText("clave1")
        click(R.id.btnLogin)
        assertEquals("Se requiere internet para login", toast())
        assertTrue(shown(R.id.cardLogin))
    }

    @Test
    fun signOutGoesBackToTheLogin() {
        cuenta("jefa@c.es", "Jefa", "c", "empresa_admin")
        abrir("jefa@c.es")
        assertTrue(shown(R.id.btnToggleAdmin))
        click(R.id.btnLogout)
        assertTrue(shown(R.id.cardLogin))
        assertFalse(shown(R.id.viewControl))
        assertFalse(shown(R.id.btnToggleAdmin))
        assertEquals(null, auth.currentUser)

        // A worker with no company who signs in next gets none of the boss's company data.
        val sin = cuenta("sin@c.es", "Sin", "")
        // Signs in again on the same activity after logout. This worker has an empty company id,
        // so the record must carry the fallback name and an empty CIF, not the boss's company.
        entrar("sin@c.es")
        click(R.id.btnEntrada)
        val r = fichajes(sin).single()
        assertEquals(listOf("Empresa No Asignada", ""), listOf(r["empresa_nombre"], r["empresa_cif"]))
    }

    @Test
    fun clockInThenOutChainsTheRecords() {
        val uid = cuenta("ana@d.es", "Ana", "d")
        abrir("ana@d.es")
        click(R.id.btnEntrada)
        assertEquals("✅ Registrado", toast())
        assertFalse(view<Button>(R.id.btnEntrada).isEnabled)
        // Moves the looper clock on a minute so the two records do not share a time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        click(R.id.btnSalida)
        assertTrue(view<Button>(R.id.btnEntrada).isEnabled)
        assertFalse(view<Button>(R.id.btnSalida).isEnabled)

        val (entrada, salida) = fichajes(uid)
        assertEquals(listOf("ENTRADA", "SALIDA"), listOf(entrada["tipo"], salida["tipo"]))
        assertEquals("GENESIS", entrada["hash_anterior"])
        assertEquals(entrada["hash_actual"], salida["hash_anterior"])
        for (r in listOf(entrada, salida)) {
            // Each hash is SHA-256 over uid, tipo, fecha_legible and hash_anterior joined with no
            // separator, written as two lowercase hex digits per byte.
            val hash = MessageDigest.getInstance("SHA-256").digest("$uid${r["tipo"]}${r["fecha_legible"]}${r["hash_anterior"]}".toByteArray())
            assertEquals(hash.joinToString("") { "%02x".format(it) }, r["hash_actual"])
        }
        // The list shows the newest record first.
        assertEquals(listOf("SALIDA", "ENTRADA"), filas(R.id.recyclerRegistros, R.id.tvTipo))
        assertEquals(listOf(salida["fecha_legible"], entrada["fecha_legible"]), filas(R.id.recyclerRegistros, R.id.tvFecha))
    }

    @Test
    fun offlineClockingAndButtonsRestoredFromTheLastRecord() {
        val uid = cuenta("pepe@e.es", "Pepe", "e")
        // Because the latest record is an ENTRADA, only Salida should be enabled after sign-in.
        fichaje(uid, "ENTRADA", 1000L)
        abrir("pepe@e.es")
        assertFalse(view<Button>(R.id.btnEntrada).isEnabled)
        assertTrue(view<Button>(R.id.btnSalida).isEnabled)
        internet(false)
        db.disableNetwork()
        click(R.id.btnSalida)
        // The record is already readable below, even though its write task stays pending until
        // reconnect.
        assertEquals("⚠️ Guardado Offline", toast())
        assertEquals("SALIDA", fichajes(uid).last()["tipo"])
        assertEquals(listOf("SALIDA", "ENTRADA"), filas(R.id.recyclerRegistros, R.id.tvTipo))
    }

    /** Picks the days from [desde] to [hasta] (UTC midnights, as the picker gives them) in the app's picker. */
    @Suppress("UNCHECKED_CAST")
    private fun elegirFechas(desde: Long, hasta: Long) {
        click(R.id.btnSeleccionarFechas)
        // The date button shows the picker under the tag DATE.
        val picker = activity.supportFragmentManager.findFragmentByTag("DATE") as MaterialDatePicker<Pair<Long, Long>>
        // Reads the private positive-button listeners by reflection and calls them with the range,
        // as pressing OK would. The field name must match the Material library in use.
        val campo = MaterialDatePicker::class.java.getDeclaredField("onPositiveButtonClickListeners").apply { isAccessible = true }
        for (l in campo.get(picker) as Set<MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>>) l.onPositiveButtonClick(Pair(desde, hasta))
    }

    @Test
    fun reportPairsEntriesWithExitsAndAddsTheTotal() {
        val uid = cuenta("rosa@f.es", "Rosa", "f")
        // dia is 00:00 UTC on day 20000 after the epoch, and h is one hour in milliseconds.
        val dia = TimeUnit.DAYS.toMillis(20000)
        val h = TimeUnit.HOURS.toMillis(1)
        // The 07:00 SALIDA has no earlier ENTRADA in range. The 08:00 and 16:30 pair gives 8 h 30
        // m. The ENTRADA five days later lies outside the range.
        fichaje(uid, "SALIDA", dia + 7 * h, "07:00")
        fichaje(uid, "ENTRADA", dia + 8 * h, "08:00")
        fichaje(uid, "SALIDA", dia + 16 * h + h / 2, "16:30")
        fichaje(uid, "ENTRADA", dia + 5 * 24 * h, "fuera")
        abrir("rosa@f.es")
        assertFalse(view<Button>(R.id.btnGenerarPDF).isEnabled)
        // One day either side of dia, so dia is covered whole.
        elegirFechas(dia - 24 * h, dia + 24 * h)
        assertTrue(view<Button>(R.id.btnGenerarPDF).isEnabled)
        assertEquals("Fechas OK", view<TextView>(R.id.tvFechasSeleccionadas).text.toString())
        click(R.id.btnGenerarPDF)
        val html = ReportWebView.html!!
        // The total below counts only the paired time: 16:30 minus 08:00 is 510 minutes, or 8 h 30
        // m.
        assertTrue(html, html.contains("<td>07:00</td><td><b>SALIDA</b> (Sin ent)</td>"))
        assertTrue(html, html.contains("<td>08:00</td><td><b>ENTRADA</b></td>"))
        assertTrue(html, html.contains("<td>16:30</td><td><b>SALIDA</b> (8 h 30 m)</td>"))
        assertFalse(html, html.contains("fuera"))
        assertTrue(html, html.contains("Trabajador: Rosa Ruiz<br>DNI: D-Rosa"))
        assertTrue(html, html.contains("<h3>Total: 8 h 30 m</h3>"))

        // The picked days are days of the local zone, here UTC-8, to their last second.
        val zona = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-08:00"))
        try {
            // Midnight of day 10 in GMT-8 is 08:00 UTC, so the records 30 seconds after and 30
            // seconds before that local day's bounds are inside it, and the two others are
            // outside.
            val medianoche = dia + 10 * 24 * h + 8 * h
            fichaje(uid, "SALIDA", medianoche - 1000, "antes")
            fichaje(uid, "ENTRADA", medianoche + 30_000, "primera")
            fichaje(uid, "SALIDA", medianoche + 24 * h - 30_000, "ultima")
            fichaje(uid, "ENTRADA", medianoche + 24 * h, "despues")
            elegirFechas(dia + 10 * 24 * h, dia + 10 * 24 * h)
            click(R.id.btnGenerarPDF)
            val dia10 = ReportWebView.html!!
            assertTrue(dia10, dia10.contains("primera") && dia10.contains("ultima"))
            assertFalse(dia10, dia10.contains("antes") || dia10.contains("despues"))
        } finally {
            // Restores the zone so later tests run in the default one.
            TimeZone.setDefault(zona)
        }
    }

    @Test
    fun reportOfAnEmptyRangeSaysSinDatos() {
        val uid = cuenta("leo@g.es", "Leo", "g")
        fichaje(uid, "ENTRADA", TimeUnit.DAYS.toMillis(20000))
        abrir("leo@g.es")
        // Cleared because HTML from earlier tests persists; if it stays null, no report was
        // loaded.
        ReportWebView.html = null
        // Ten days after the only record, so the range is empty.
        elegirFechas(TimeUnit.DAYS.toMillis(20010), TimeUnit.DAYS.toMillis(20011))
        click(R.id.btnGenerarPDF)
        assertEquals("Sin datos", toast())
        assertEquals(null, ReportWebView.html)
    }

    /** A boss of company [empresa] with workers Zoe (in) and Bea (no records), and Otro of another company. */
    private fun empresaConJefe(empresa: String): List<String> {
        // Otro's company is empresa-otra, so Otro must not be listed. Zoe's latest record is the
        // ENTRADA at 2000, which makes her DENTRO; Bea has no records, which makes her FUERA.
        cuenta("jefe@$empresa.es", "Jefe", empresa, "empresa_admin")
        val zoe = cuenta("zoe@$empresa.es", "Zoe", empresa)
        val bea = cuenta("bea@$empresa.es", "Bea", empresa)
        cuenta("otro@$empresa.es", "Otro", "$empresa-otra")
        fichaje(zoe, "SALIDA", 1000L)
        fichaje(zoe, "ENTRADA", 2000L)
        abrir("jefe@$empresa.es")
        // Switches to boss mode.
        click(R.id.btnToggleAdmin)
        return listOf(bea, zoe)
    }

    @Test
    fun bossModeListsTheCompanysOtherWorkers() {
        empresaConJefe("h")
        assertTrue(shown(R.id.layoutAdmin))
        assertFalse(shown(R.id.layoutPersonal))
        // The signed-in boss is left out of the list.
        assertEquals(listOf("Bea Ruiz", "Zoe Ruiz"), filas(R.id.recyclerEmpleados, R.id.tvNombreEmpleado))
        assertEquals(listOf("FUERA", "DENTRO"), filas(R.id.recyclerEmpleados, R.id.tvEstadoActual))
        click(R.id.btnToggleAdmin)
        assertTrue(shown(R.id.layoutPersonal))
        assertFalse(shown(R.id.layoutAdmin))
    }

    @Test
    fun bulkClockInRecordsTheTickedWorkers() {
        val (bea, _) = empresaConJefe("i")
        // The boss is the user signed in by abrir.
        val jefe = auth.currentUser!!.uid
        // Ticks Bea in row 0. performClick does not idle, but the click that follows does.
        lista(R.id.recyclerEmpleados).getChildAt(0).performClick()
        click(R.id.btnEntradaMasiva)
        val r = fichajes(bea).single()
        // A bulk record names the boss in registrado_por_uid and carries BATCH_ADMIN instead of a
        // chained hash.
        assertEquals(listOf("ENTRADA", jefe, "BATCH_ADMIN"), listOf(r["tipo"], r["registrado_por_uid"], r["hash_anterior"]))
        assertEquals(listOf("DENTRO", "DENTRO"), filas(R.id.recyclerEmpleados, R.id.tvEstadoActual))
    }

    @Test
    fun bulkClockingNeedsTickedWorkersThatNeedIt() {
        empresaConJefe("j")
        // Nothing is ticked yet.
        click(R.id.btnEntradaMasiva)
        assertEquals("Selecciona empleados", toast())
        // Row 1 is Zoe, who is already DENTRO, so a bulk ENTRADA has nobody to apply to.
        lista(R.id.recyclerEmpleados).getChildAt(1).performClick()
        click(R.id.btnEntradaMasiva)
        assertEquals("Ningún empleado requiere esa acción", toast())
    }
}
