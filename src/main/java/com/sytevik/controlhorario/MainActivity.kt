/*
 * Records clock-in and clock-out events ("ENTRADA"/"SALIDA") in the Firestore collection
 * "fichajes" for the signed-in user. It lists that user's last ten records and prints a report for
 * a chosen date range. A user whose profile role is "empresa_admin" can switch to a list of the
 * other users in the same company and record an event for several of them at once. onCreate wires
 * the buttons, and verificarSesion picks the login card or the panel. mostrarPanelControl loads
 * the profile and company into the my* fields, which every saved record and the report then copy.
 * The two lists belong to the activity and are read by reference by the adapters, so each change
 * to them is followed by notifyDataSetChanged.
 */
package com.sytevik.controlhorario

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.datepicker.MaterialDatePicker
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.Source
import com.sytevik.controlhorario.databinding.ActivityMainBinding

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private val auth = FirebaseAuth.getInstance()
    private val db = FirebaseFirestore.getInstance()
    /**
     * Epoch-millisecond bounds for the report, set only by mostrarCalendario; both stay 0 until a
     * range is picked.
     */
    private var fechaInicioFiltro: Long = 0L
    private var fechaFinFiltro: Long = 0L
    // The report's WebView is kept here until it has printed, so it is not collected first.
    private var webViewReporte: WebView? = null

    // Listas
    private val listaRegistros = mutableListOf<Map<String, Any>>() // Datos crudos para el Adapter
    /**
     * The company's other users, read by EmpleadosAdapter; the checkbox state and the last known
     * event type live on each item.
     */
    private val listaEmpleados = mutableListOf<Empleado>()

    // Adaptadores
    private lateinit var adapterRegistros: RegistrosAdapter
    private lateinit var adapterEmpleados: EmpleadosAdapter

    // Datos Usuario
    private var myNombre = ""
    private var myDNI = ""
    /**
     * An empty value means the user has no company; cargarListaEmpleados then returns without
     * loading anything.
     */
    private var myEmpresaId = ""
    /**
     * Copied into every saved record and into the report, so this default is what gets stored if
     * the company document has not loaded yet.
     */
    private var myEmpresaNombre = "Empresa No Asignada"
    private var myEmpresaCIF = ""

    // Control de Vista (Admin vs Personal)
    private var isAdminMode = false

    // Clase simple para empleado
    data class Empleado(val uid: String, val nombre: String, val dni: String, var ultimoEstado: String = "DESCONOCIDO", var seleccionado: Boolean = false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Configurar Firestore para MODO OFFLINE
        val settings = FirebaseFirestoreSettings.Builder()
            .setPersistenceEnabled(true)
            .build()
        /**
         * Set before configurarListas and verificarSesion issue any query, because Firestore
         * settings have to be in place before the instance is first used.
         */
        db.firestoreSettings = settings

        /**
         * The adapters must exist before verificarSesion runs, since its callbacks and
         * cerrarSesion call notifyDataSetChanged on them.
         */
        configurarListas()
        verificarSesion()

        binding.btnLogin.setOnClickListener { iniciarSesion() }
        binding.btnLogout.setOnClickListener { cerrarSesion() }
        binding.btnEntrada.setOnClickListener { procesarFichajePersonal("ENTRADA") }
        binding.btnSalida.setOnClickListener { procesarFichajePersonal("SALIDA") }
        binding.btnSeleccionarFechas.setOnClickListener { mostrarCalendario() }
        binding.btnGenerarPDF.setOnClickListener { generarPDF() }

        // --- LÓGICA DEL BOTÓN GIGANTE ---
        binding.btnToggleAdmin.setOnClickListener {
            isAdminMode = !isAdminMode
            actualizarVistaAdmin()
        }

        // Botones de acción masiva
        binding.btnEntradaMasiva.setOnClickListener { procesarFichajeMasivo("ENTRADA") }
        binding.btnSalidaMasiva.setOnClickListener { procesarFichajeMasivo("SALIDA") }
    }

    private fun configurarListas() {
        // The adapter keeps a reference to this same list, so the list is only ever cleared and
        // refilled in place, never reassigned.
        adapterRegistros = RegistrosAdapter(listaRegistros)
        binding.recyclerRegistros.layoutManager = LinearLayoutManager(this)
        binding.recyclerRegistros.adapter = adapterRegistros

        adapterEmpleados = EmpleadosAdapter(listaEmpleados)
        binding.recyclerEmpleados.layoutManager = LinearLayoutManager(this)
        binding.recyclerEmpleados.adapter = adapterEmpleados
    }

    private fun verificarSesion() {
        if (auth.currentUser != null) mostrarPanelControl() else mostrarLogin()
    }

    private fun iniciarSesion() {
        // Login is refused offline, and empty email or password fields are silently ignored.
        if (!hayInternet(this)) { Toast.makeText(this, "Se requiere internet para login", Toast.LENGTH_SHORT).show(); return }
        val email = binding.etEmail.text.toString()
        val pass = binding.etPassword.text.toString()
        if (email.isNotEmpty() && pass.isNotEmpty()) {
            auth.signInWithEmailAndPassword(email, pass).addOnSuccessListener { mostrarPanelControl() }.addOnFailureListener { Toast.makeText(this, "Error login", Toast.LENGTH_SHORT).show() }
        }
    }

    private fun cerrarSesion() {
        // Clearing the profile fields keeps a later user from inheriting the previous company
        // name, CIF or DNI in new records.
        auth.signOut()
        isAdminMode = false

        // Reset variables y UI
        myEmpresaId = ""
        myNombre = ""
        myDNI = ""
        myEmpresaNombre = "Empresa No Asignada"
        myEmpresaCIF = ""
        listaEmpleados.clear()
        listaRegistros.clear()

        adapterEmpleados.notifyDataSetChanged()
        adapterRegistros.notifyDataSetChanged()

        binding.layoutAdmin.visibility = View.GONE
        binding.layoutPersonal.visibility = View.VISIBLE
        binding.btnToggleAdmin.visibility = View.GONE

        // Restaurar botón gigante si fuera necesario (aunque se oculta)
        binding.btnToggleAdmin.text = "Cambiar a MODO JEFE"
        // Restores the same tint that actualizarVistaAdmin uses for personal mode, so the next
        // admin starts from a consistent button.
        binding.btnToggleAdmin.backgroundTintList = ContextCompat.getColorStateList(this, android.R.color.holo_orange_dark)

        mostrarLogin()
    }

    private fun mostrarLogin() { binding.cardLogin.visibility = View.VISIBLE; binding.viewControl.visibility = View.GONE }

    private fun mostrarPanelControl() {
        binding.cardLogin.visibility = View.GONE
        binding.viewControl.visibility = View.VISIBLE
        // With no signed-in user the panel is shown but nothing is loaded.
        val uid = auth.currentUser?.uid ?: return
        binding.tvUsuario.text = "Cargando perfil..."

        // Offline, only the local copy kept by the persistence enabled in onCreate is read. If the
        // profile was never cached, the read fails and no listener runs, so the label stays at
        // "Cargando perfil...".
        val sourceObtenerDatos = if (hayInternet(this)) Source.DEFAULT else Source.CACHE

        db.collection("usuarios").document(uid).get(sourceObtenerDatos).addOnSuccessListener { doc ->
            if (doc.exists()) {
                // Missing parts become empty strings. For example, only nombre "Ana" gives "Ana "
                // with a trailing space.
                myNombre = "${doc.getString("nombre") ?: ""} ${doc.getString("apellidos") ?: ""}"
                myDNI = doc.getString("dni") ?: ""
                myEmpresaId = doc.getString("empresaId") ?: ""
                // A missing role counts as "empleado". Only the exact value "empresa_admin"
                // reveals the mode toggle.
                val rol = doc.getString("rol") ?: "empleado"

                // Si es admin, mostramos el botón gigante
                if (rol == "empresa_admin") {
                    binding.btnToggleAdmin.visibility = View.VISIBLE
                    // Loads the employee list ahead of time, so it is already filled when the
                    // admin switches modes.
                    cargarListaEmpleados()
                } else {
                    binding.btnToggleAdmin.visibility = View.GONE
                }

                // The label shows name and company only after the company document arrives; until
                // then it keeps the loading text.
                if(myEmpresaId.isNotEmpty()) {
                    db.collection("empresas").document(myEmpresaId).get(sourceObtenerDatos).addOnSuccessListener {
                        myEmpresaNombre = it.getString("nombre") ?: "Sin Nombre"
                        myEmpresaCIF = it.getString("cif") ?: ""
                        binding.tvUsuario.text = "$myNombre\n$myEmpresaNombre"
                    }
                } else {
                    binding.tvUsuario.text = "Trabajador: $myNombre (Sin Empresa)"
                }
            }
        }
        // These calls need only the uid, so they start at once instead of waiting for the profile.
        cargarUltimosRegistrosPersonal()
        checkEstadoActualBotones()
    }

    // --- LÓGICA DEL MODO DUAL ---
    private fun actualizarVistaAdmin() {
        if (isAdminMode) {
            // Pasar a MODO JEFE
            binding.layoutPersonal.visibility = View.GONE
            binding.layoutAdmin.visibility = View.VISIBLE
            binding.btnToggleAdmin.text = "Volver a MODO PERSONAL"
            binding.btnToggleAdmin.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_accent)
            // The employee list and each employee's last state are reloaded every time admin mode
            // is entered.
            cargarListaEmpleados() // Refrescar datos de empleados
        } else {
            // Volver a MODO PERSONAL
            binding.layoutPersonal.visibility = View.VISIBLE
            binding.layoutAdmin.visibility = View.GONE
            binding.btnToggleAdmin.text = "Cambiar a MODO JEFE"
            binding.btnToggleAdmin.backgroundTintList = ContextCompat.getColorStateList(this, android.R.color.holo_orange_dark)
        }
    }

    // --- LÓGICA DEL ADMIN ---
    private fun cargarListaEmpleados() {
        if (myEmpresaId.isEmpty()) return

        val sourceEmpleados = if (hayInternet(this)) Source.DEFAULT else Source.CACHE

        // Fetches every user that shares the company id. The current admin is filtered out below.
        db.collection("usuarios")
            .whereEqualTo("empresaId", myEmpresaId)
            .get(sourceEmpleados)
            .addOnSuccessListener { users ->
                listaEmpleados.clear()
                // Items are gathered here and only moved into listaEmpleados once every last-state
                // query has answered.
                val tempLista = mutableListOf<Empleado>()
                val currentAuthUid = auth.currentUser?.uid

                for (u in users) {
                    // The admin does not appear in the list, so an admin cannot record a batch
                    // event for themself.
                    if (u.id != currentAuthUid) {
                        val emp = Empleado(u.id, "${u.getString("nombre")} ${u.getString("apellidos")}", u.getString("dni") ?: "")
                        tempLista.add(emp)
                    }
                }

                // With no other employees, the list cleared just above is shown empty, and no
                // per-employee queries are made.
                if (tempLista.isEmpty()) {
                    adapterEmpleados.notifyDataSetChanged()
                    return@addOnSuccessListener
                }

                // Counts the replies to the per-employee queries. Firestore delivers these
                // listeners on the main thread, so the increments do not race.
                var contador = 0
                for (emp in tempLista) {
                    // One query per employee fetches only their newest record by timestamp_raw,
                    // which decides their current state.
                    db.collection("fichajes")
                        .whereEqualTo("uid", emp.uid)
                        .orderBy("timestamp_raw", Query.Direction.DESCENDING)
                        .limit(1)
                        .get(sourceEmpleados)
                        .addOnCompleteListener { task ->
                            if(task.isSuccessful && !task.result.isEmpty) {
                                emp.ultimoEstado = task.result.documents[0].getString("tipo") ?: "DESCONOCIDO"
                            } else {
                                // An empty result and a failed query both give "SIN_REGISTROS".
                                // The adapter shows it as FUERA, and a batch SALIDA skips it.
                                emp.ultimoEstado = "SIN_REGISTROS"
                            }

                            // After the last reply the list is replaced with this load's
                            // employees, so a load that overlaps another adds none twice. The
                            // sort by nombre below gives the final order.
                            contador++
                            if (contador == tempLista.size) {
                                listaEmpleados.clear(); listaEmpleados.addAll(tempLista)
                                listaEmpleados.sortBy { it.nombre }
                                adapterEmpleados.notifyDataSetChanged()
                            }
                        }
                }
            }
    }

    private fun procesarFichajeMasivo(tipoAccion: String) {
        // The seleccionado flags are written by the row checkboxes in EmpleadosAdapter.
        val seleccionados = listaEmpleados.filter { it.seleccionado }
        if (seleccionados.isEmpty()) { Toast.makeText(this, "Selecciona empleados", Toast.LENGTH_SHORT).show(); return }
        // Drops employees already in the requested state. For example, with ENTRADA and selected
        // states ENTRADA, SALIDA and SIN_REGISTROS, two records are written. With SALIDA, only the
        // first is written. "DESCONOCIDO" passes both checks.
        val aFichar = seleccionados.filter { emp ->
            !((tipoAccion == "ENTRADA" && emp.ultimoEstado == "ENTRADA") ||
                (tipoAccion == "SALIDA" && (emp.ultimoEstado == "SALIDA" || emp.ultimoEstado == "SIN_REGISTROS")))
        }
        if (aFichar.isEmpty()) { Toast.makeText(this, "Ningún empleado requiere esa acción", Toast.LENGTH_LONG).show(); return }
        Toast.makeText(this, "Registrando...", Toast.LENGTH_SHORT).show()
        // Every record in one batch shares the same timestamp and readable date.
        val millis = System.currentTimeMillis()
        val fechaSimple = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(Date(millis))

        for (emp in aFichar) {
            // Batch records do not link to the employee's previous hash; they use the fixed marker
            // as their previous hash. The next personal record of that employee takes this
            // record's hash_actual as its own previous hash.
            val toHash = emp.uid + tipoAccion + fechaSimple + "BATCH_ADMIN"
            val hash = hashSHA256(toHash)
            val myUid = auth.currentUser?.uid ?: "Unknown"
            val datos = hashMapOf("uid" to emp.uid, "email" to "Registro Admin", "tipo" to tipoAccion, "fecha_legible" to fechaSimple, "timestamp_raw" to millis, "hash_anterior" to "BATCH_ADMIN", "hash_actual" to hash, "empresa_nombre" to myEmpresaNombre, "empresa_cif" to myEmpresaCIF, "dni_usuario" to emp.dni, "registrado_por_uid" to myUid)
            // The write is not awaited. The local state and the success toast are updated as soon
            // as each record is queued.
            db.collection("fichajes").add(datos)
            // Updating the state locally lets a following batch action filter correctly without
            // reloading.
            emp.ultimoEstado = tipoAccion
            emp.seleccionado = false
        }
        Toast.makeText(this, "✅ Completado", Toast.LENGTH_LONG).show()
        adapterEmpleados.notifyDataSetChanged()
    }

    // --- LÓGICA PERSONAL (NORMAL) ---
    private fun procesarFichajePersonal(tipo: String) {
        val uid = auth.currentUser?.uid ?: return
        // The buttons flip before the write, so the same event cannot be tapped twice while the
        // write is pending.
        if (tipo == "ENTRADA") habilitarSalida() else habilitarEntrada()

        // Online, the previous hash is read from the server so a stale cache cannot supply an
        // older hash; offline, the cache is used.
        val sourceObtenerHash = if (hayInternet(this)) Source.SERVER else Source.CACHE

        db.collection("fichajes").whereEqualTo("uid", uid).orderBy("timestamp_raw", Query.Direction.DESCENDING).limit(1).get(sourceObtenerHash).addOnSuccessListener { snapshot ->
            val hashAnt = if (snapshot.isEmpty) "GENESIS" else snapshot.documents[0].getString("hash_actual") ?: "ERR"
            guardarFichaje(uid, tipo, hashAnt)
        }.addOnFailureListener { guardarFichaje(uid, tipo, "ERROR_LECTURA") }
    }

    private fun guardarFichaje(uid: String, tipo: String, hashAnt: String) {
        val millis = System.currentTimeMillis()
        // The readable date uses the device's locale and time zone. This same string goes into the
        // hash and into the report rows.
        val fechaLegible = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(Date(millis))
        // The pieces are joined without separators before hashing, so each hash depends on the
        // exact previous hash and the readable date.
        val hash = hashSHA256(uid + tipo + fechaLegible + hashAnt)
        // "SELF" marks records made by the user; batch records store the admin's uid here instead.
        val regMap = hashMapOf("uid" to uid, "email" to auth.currentUser?.email, "tipo" to tipo, "fecha_legible" to fechaLegible, "timestamp_raw" to millis, "hash_anterior" to hashAnt, "hash_actual" to hash, "empresa_nombre" to myEmpresaNombre, "empresa_cif" to myEmpresaCIF, "dni_usuario" to myDNI, "registrado_por_uid" to "SELF")

        db.collection("fichajes").add(regMap).addOnSuccessListener {
            val msj = if (hayInternet(this)) "✅ Registrado" else "⚠️ Guardado Offline"
            Toast.makeText(this, msj, Toast.LENGTH_SHORT).show()
            cargarUltimosRegistrosPersonal()
        }
        // Offline, that task completes only when the server confirms the write, so the record,
        // already in the local cache, is reported and listed now.
        if (!hayInternet(this)) { Toast.makeText(this, "⚠️ Guardado Offline", Toast.LENGTH_SHORT).show(); cargarUltimosRegistrosPersonal() }
    }

    private fun checkEstadoActualBotones() {
        val uid = auth.currentUser?.uid ?: return
        // Reads only the local cache, so the newest locally known record decides the buttons. An
        // ENTRADA enables SALIDA; anything else, no record or a failure enables ENTRADA.
        db.collection("fichajes").whereEqualTo("uid", uid).orderBy("timestamp_raw", Query.Direction.DESCENDING).limit(1).get(Source.CACHE).addOnSuccessListener {
            if (it.isEmpty) habilitarEntrada() else if (it.documents[0].getString("tipo") == "ENTRADA") habilitarSalida() else habilitarEntrada()
        }.addOnFailureListener { habilitarEntrada() }
    }

    /**
     * Exactly one of the two buttons is active at a time, and the inactive one is dimmed to 0.3
     * alpha.
     */
    private fun habilitarEntrada() { binding.btnEntrada.isEnabled = true; binding.btnEntrada.alpha = 1.0f; binding.btnSalida.isEnabled = false; binding.btnSalida.alpha = 0.3f }
    private fun habilitarSalida() { binding.btnEntrada.isEnabled = false; binding.btnEntrada.alpha = 0.3f; binding.btnSalida.isEnabled = true; binding.btnSalida.alpha = 1.0f }

    private fun cargarUltimosRegistrosPersonal() {
        val uid = auth.currentUser?.uid ?: return
        // Reads the ten newest records, newest first, and replaces the whole list with them.
        db.collection("fichajes").whereEqualTo("uid", uid).orderBy("timestamp_raw", Query.Direction.DESCENDING).limit(10).get().addOnSuccessListener { snapshot ->
            listaRegistros.clear()
            for (doc in snapshot) { listaRegistros.add(doc.data) }
            adapterRegistros.notifyDataSetChanged()
        }
    }

    private fun mostrarCalendario() {
        val picker = MaterialDatePicker.Builder.dateRangePicker().setTitleText("Selecciona Rango").build()
        picker.show(supportFragmentManager, "DATE")
        picker.addOnPositiveButtonClickListener { range ->
            val start = range.first; val end = range.second
            if (start != null && end != null) {
                // The picker gives each chosen day as its UTC midnight. Taking off the zone's offset
                // gives the midnight of the same day in the local zone.
                val zona = TimeZone.getDefault()
                // Example: in UTC+1 the offset is 3,600,000 ms. A picked day arrives as 00:00 UTC,
                // which is 01:00 local; subtracting the offset gives 00:00 local.
                fechaInicioFiltro = start - zona.getOffset(start); fechaFinFiltro = end - zona.getOffset(end)
                // The end of the range is moved to 23:59:59.999 of the chosen day, so records from
                // that day fall under the inclusive upper bound used in generarPDF.
                val cal = Calendar.getInstance(); cal.timeInMillis = fechaFinFiltro; cal.set(Calendar.HOUR_OF_DAY, 23); cal.set(Calendar.MINUTE, 59); cal.set(Calendar.SECOND, 59); cal.set(Calendar.MILLISECOND, 999); fechaFinFiltro = cal.timeInMillis
                // The report button is enabled here, once a range has been chosen.
                binding.btnGenerarPDF.isEnabled = true; binding.tvFechasSeleccionadas.text = "Fechas OK"
            }
        }
    }

    private fun generarPDF() {
        val uid = auth.currentUser?.uid ?: return

        Toast.makeText(this, "Generando...", Toast.LENGTH_SHORT).show()
        // Both bounds are inclusive, and ascending order lets each ENTRADA pair with the SALIDA
        // that follows it.
        db.collection("fichajes").whereEqualTo("uid", uid).whereGreaterThanOrEqualTo("timestamp_raw", fechaInicioFiltro).whereLessThanOrEqualTo("timestamp_raw", fechaFinFiltro).orderBy("timestamp_raw", Query.Direction.ASCENDING).get().addOnSuccessListener { snapshot ->
            if (snapshot.isEmpty) { Toast.makeText(this, "Sin datos", Toast.LENGTH_SHORT).show(); return@addOnSuccessListener }
            var totalMillis = 0L; var tempEntrada: Long? = null; val filas = StringBuilder()
            for (doc in snapshot) {
                val datos = doc.data; val tipo = datos["tipo"] as String; val time = datos["timestamp_raw"] as Long; var duracion = ""
                // An ENTRADA holds its time; a second ENTRADA replaces it. A SALIDA closes the
                // held entry and adds the gap to the total. Example: entry at 09:00 and exit at
                // 13:30 give 16,200,000 ms, shown as "4 h 30 m". A SALIDA with nothing held is
                // marked "Sin ent". A final unmatched ENTRADA adds nothing.
                if (tipo == "ENTRADA") tempEntrada = time else if (tipo == "SALIDA") if (tempEntrada != null) { val dif = time - tempEntrada; totalMillis += dif; duracion = " (${TimeUnit.MILLISECONDS.toHours(dif)} h ${TimeUnit.MILLISECONDS.toMinutes(dif) % 60} m)"; tempEntrada = null } else duracion = " (Sin ent)"
                filas.append("<tr style='background:${if(tipo=="ENTRADA")"#E8F5E9" else "#FFEBEE"}'><td>${datos["fecha_legible"]}</td><td><b>$tipo</b>$duracion</td></tr>")
            }
            // The total hours are whole hours, and the minutes are the remainder after them, from
            // 0 to 59.
            val totalHoras = TimeUnit.MILLISECONDS.toHours(totalMillis); val totalMin = TimeUnit.MILLISECONDS.toMinutes(totalMillis) % 60
            val htmlContent = "<html><body><h1 style='text-align:center'>Registro</h1><h3>$myEmpresaNombre</h3><p>CIF: $myEmpresaCIF<br>Trabajador: $myNombre<br>DNI: $myDNI</p><table border='1' width='100%'><tr><th>Fecha</th><th>Acción</th></tr>$filas</table><h3>Total: $totalHoras h $totalMin m</h3></body></html>"
            val webView = WebView(this)
            webViewReporte = webView
            // Printing waits for onPageFinished, since the print adapter needs the loaded page to
            // render the report.
            webView.webViewClient = object : WebViewClient() { override fun onPageFinished(view: WebView, url: String) { val pm = getSystemService(PRINT_SERVICE) as PrintManager; pm.print("Reporte", webView.createPrintDocumentAdapter("Rep"), PrintAttributes.Builder().build()) } }
            // The HTML is loaded as an inline string with no base URL.
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
        }
    }

    // --- Helpers ---

    private fun hayInternet(c: Context): Boolean {
        // Checks only that the active network declares internet capability. Having no active
        // network gives false.
        val cm = c.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val nc = cm.getNetworkCapabilities(cm.activeNetwork)
        return nc?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    /**
     * Returns 64 lowercase hex characters, or "ERR" if the digest cannot be computed.
     */
    private fun hashSHA256(s: String): String{
        return try {
            val dig = MessageDigest.getInstance("SHA-256")
            val digest = dig.digest(s.toByteArray(Charsets.UTF_8))
            // "%02x" on a Byte prints negative values as their unsigned form, so each byte always
            // gives exactly two hex digits.
            digest.joinToString(""){"%02x".format(it)}
        } catch (e: Exception) {
            "ERR"
        }
    }

    // --- Adapter Registros Personales ---
    inner class RegistrosAdapter(private val registros: List<Map<String, Any>>) : RecyclerView.Adapter<RegistrosAdapter.VH>() { inner class VH(v: View) : RecyclerView.ViewHolder(v) { val tipo: TextView = v.findViewById(R.id.tvTipo); val fecha: TextView = v.findViewById(R.id.tvFecha) }; override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VH(LayoutInflater.from(parent.context).inflate(R.layout.item_registro, parent, false)); override fun onBindViewHolder(holder: VH, position: Int) { val item = registros[position]; val tipo = item["tipo"] as String; holder.tipo.text = tipo; holder.fecha.text = item["fecha_legible"] as String; holder.tipo.setTextColor(ContextCompat.getColor(holder.itemView.context, if(tipo=="ENTRADA") R.color.color_accent else android.R.color.holo_red_dark)) }; override fun getItemCount() = registros.size }

    // --- Adapter Empleados (Admin) ---
    inner class EmpleadosAdapter(private val empleados: List<Empleado>) : RecyclerView.Adapter<EmpleadosAdapter.VH>() {
        /**
         * Holds the row's views so they are looked up once per row view, not on every bind.
         */
        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val nombre: TextView = v.findViewById(R.id.tvNombreEmpleado)
            val dni: TextView = v.findViewById(R.id.tvDniEmpleado)
            val est: TextView = v.findViewById(R.id.tvEstadoActual)
            val cb: CheckBox = v.findViewById(R.id.cbSeleccion)
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VH(LayoutInflater.from(parent.context).inflate(R.layout.item_empleado, parent, false))
        /**
         * Binds recycled rows, so every visible property is set on each call.
         */
        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = empleados[position]
            holder.nombre.text = item.nombre; holder.dni.text = "DNI: ${item.dni}"
            // Only "ENTRADA" shows as DENTRO. Every other state, including unknown and no records,
            // shows as FUERA.
            if (item.ultimoEstado == "ENTRADA") { holder.est.text = "DENTRO"; holder.est.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_accent)) } else { holder.est.text = "FUERA"; holder.est.setTextColor(ContextCompat.getColor(holder.itemView.context, android.R.color.holo_red_dark)) }
            // The old listener is removed before isChecked is set, so a recycled row does not
            // write into the item it showed before. Tapping the row toggles the checkbox, which
            // runs the new listener.
            holder.cb.setOnCheckedChangeListener(null); holder.cb.isChecked = item.seleccionado; holder.cb.setOnCheckedChangeListener { _, isChecked -> item.seleccionado = isChecked }; holder.itemView.setOnClickListener { holder.cb.isChecked = !holder.cb.isChecked }
        }
        /**
         * Reads the shared list's live size, which is why every refill of that list is followed by
         * notifyDataSetChanged.
         */
        override fun getItemCount() = empleados.size
    }
}
