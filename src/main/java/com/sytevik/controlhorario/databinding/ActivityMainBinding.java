/*
 * Gives typed access to the views of the activity_main layout, so callers use a field instead of
 * looking each widget up by its id. A caller gets an instance from inflate, which inflates the
 * layout and hands its root to bind, or calls bind directly on a view tree that already exists.
 * bind is the only code that calls the private constructor, and it does so only after every lookup
 * has succeeded. So each public field of a returned binding is non-null, and the root that bind
 * receives must be a ScrollView.
 */
package com.sytevik.controlhorario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.sytevik.controlhorario.R;

/**
 * The class is final and its constructor is private, so every instance comes from bind and has
 * passed all of bind's null checks.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * The fields follow the alphabetical order of their ids, which is also the order in which bind
     * looks them up. Each field is assigned once in the constructor.
     */
    public final Button btnEntrada;
    public final Button btnEntradaMasiva;
    public final Button btnGenerarPDF;
    public final Button btnLogin;
    public final Button btnLogout;
    public final Button btnSalida;
    public final Button btnSalidaMasiva;
    public final Button btnSeleccionarFechas;
    public final Button btnToggleAdmin;
    public final MaterialCardView cardLogin;
    public final TextInputEditText etEmail;
    public final TextInputEditText etPassword;
    public final LinearLayout layoutAdmin;
    public final LinearLayout layoutPersonal;
    public final RecyclerView recyclerEmpleados;
    public final RecyclerView recyclerRegistros;
    /**
     * This is the same view object that was passed to bind, cast to ScrollView. Callers reach it
     * only through getRoot.
     */
    private final ScrollView rootView;
    public final TextView tvFechasSeleccionadas;
    public final TextView tvUsuario;
    public final LinearLayout viewControl;

    /**
     * The constructor only stores references and checks nothing. It relies on bind having already
     * rejected any missing view.
     */
    private ActivityMainBinding(ScrollView rootView, Button btnEntrada, Button btnEntradaMasiva, Button btnGenerarPDF, Button btnLogin, Button btnLogout, Button btnSalida, Button btnSalidaMasiva, Button btnSeleccionarFechas, Button btnToggleAdmin, MaterialCardView cardLogin, TextInputEditText etEmail, TextInputEditText etPassword, LinearLayout layoutAdmin, LinearLayout layoutPersonal, RecyclerView recyclerEmpleados, RecyclerView recyclerRegistros, TextView tvFechasSeleccionadas, TextView tvUsuario, LinearLayout viewControl) {
        this.rootView = rootView;
        this.btnEntrada = btnEntrada;
        this.btnEntradaMasiva = btnEntradaMasiva;
        this.btnGenerarPDF = btnGenerarPDF;
        this.btnLogin = btnLogin;
        this.btnLogout = btnLogout;
        this.btnSalida = btnSalida;
        this.btnSalidaMasiva = btnSalidaMasiva;
        this.btnSeleccionarFechas = btnSeleccionarFechas;
        this.btnToggleAdmin = btnToggleAdmin;
        this.cardLogin = cardLogin;
        this.etEmail = etEmail;
        this.etPassword = etPassword;
        this.layoutAdmin = layoutAdmin;
        this.layoutPersonal = layoutPersonal;
        this.recyclerEmpleados = recyclerEmpleados;
        this.recyclerRegistros = recyclerRegistros;
        this.tvFechasSeleccionadas = tvFechasSeleccionadas;
        this.tvUsuario = tvUsuario;
        this.viewControl = viewControl;
    }

    /**
     * The return type is narrowed from the ViewBinding interface's View to ScrollView, so callers
     * can use the root as a ScrollView without a cast.
     */
    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }

    /**
     * This is the form with no container. The root is inflated without a parent, so it gets no
     * layout parameters from a container and stays unattached until the caller adds it somewhere.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because a true flag leads to
     * parent.addView.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so that the returned View is the layout's own root and
        // not parent, which bind needs to search. parent still supplies the layout parameters.
        // Attaching is done as a separate step below.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // The root is added before bind runs. If a required view turns out to be missing, the
            // root is therefore already inside parent when the exception is thrown.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view under rootView in a fixed order and stops at the first one that
     * is absent. id always holds the last id tried, so the exception below names exactly that
     * first missing view, and views later in the order are not checked. Each lookup assumes the
     * layout declares that widget type, otherwise a ClassCastException is thrown instead of the
     * NullPointerException. A new required view needs one more nested lookup here plus a
     * constructor argument.
     */
    public static ActivityMainBinding bind(View rootView) {
        // The lookups follow the alphabetical order of the id names. If several views are missing,
        // the one earliest in that order is reported. For example, with btnLogout and tvUsuario
        // both absent, the search stops at btnLogout and the message names only that view.
        int id = R.id.btnEntrada;
        Button btnEntrada = ViewBindings.findChildViewById(rootView, id);
        if (btnEntrada != null) {
            id = R.id.btnEntradaMasiva;
            Button btnEntradaMasiva = ViewBindings.findChildViewById(rootView, id);
            if (btnEntradaMasiva != null) {
                id = R.id.btnGenerarPDF;
                Button btnGenerarPDF = ViewBindings.findChildViewById(rootView, id);
                if (btnGenerarPDF != null) {
                    id = R.id.btnLogin;
                    Button btnLogin = ViewBindings.findChildViewById(rootView, id);
                    if (btnLogin != null) {
                        id = R.id.btnLogout;
                        Button btnLogout = ViewBindings.findChildViewById(rootView, id);
                        if (btnLogout != null) {
                            id = R.id.btnSalida;
                            Button btnSalida = ViewBindings.findChildViewById(rootView, id);
                            if (btnSalida != null) {
                                id = R.id.btnSalidaMasiva;
                                Button btnSalidaMasiva = ViewBindings.findChildViewById(rootView, id);
                                if (btnSalidaMasiva != null) {
                                    id = R.id.btnSeleccionarFechas;
                                    Button btnSeleccionarFechas = ViewBindings.findChildViewById(rootView, id);
                                    if (btnSeleccionarFechas != null) {
                                        id = R.id.btnToggleAdmin;
                                        Button btnToggleAdmin = ViewBindings.findChildViewById(rootView, id);
                                        if (btnToggleAdmin != null) {
                                            id = R.id.cardLogin;
                                            MaterialCardView cardLogin = ViewBindings.findChildViewById(rootView, id);
                                            if (cardLogin != null) {
                                                id = R.id.etEmail;
                                                TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
                                                if (etEmail != null) {
                                                    id = R.id.etPassword;
                                                    TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
                                                    if (etPassword != null) {
                                                        id = R.id.layoutAdmin;
                                                        LinearLayout layoutAdmin = ViewBindings.findChildViewById(rootView, id);
                                                        if (layoutAdmin != null) {
                                                            id = R.id.layoutPersonal;
                                                            LinearLayout layoutPersonal = ViewBindings.findChildViewById(rootView, id);
                                                            if (layoutPersonal != null) {
                                                                id = R.id.recyclerEmpleados;
                                                                RecyclerView recyclerEmpleados = ViewBindings.findChildViewById(rootView, id);
                                                                if (recyclerEmpleados != null) {
                                                                    id = R.id.recyclerRegistros;
                                                                    RecyclerView recyclerRegistros = ViewBindings.findChildViewById(rootView, id);
                                                                    if (recyclerRegistros != null) {
                                                                        id = R.id.tvFechasSeleccionadas;
                                                                        TextView tvFechasSeleccionadas = ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvFechasSeleccionadas != null) {
                                                                            id = R.id.tvUsuario;
                                                                            TextView tvUsuario = ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvUsuario != null) {
                                                                                id = R.id.viewControl;
                                                                                LinearLayout viewControl = ViewBindings.findChildViewById(rootView, id);
                                                                                if (viewControl != null) {
                                                                                    // Reached only when all 19 child lookups have
                                                                                    // returned a view. The root cast is not covered by
                                                                                    // those checks. If the hierarchy's root is not a
                                                                                    // ScrollView, this line throws ClassCastException
                                                                                    // even though every child was found.
                                                                                    return new ActivityMainBinding((ScrollView) rootView, btnEntrada, btnEntradaMasiva, btnGenerarPDF, btnLogin, btnLogout, btnSalida, btnSalidaMasiva, btnSeleccionarFechas, btnToggleAdmin, cardLogin, etEmail, etPassword, layoutAdmin, layoutPersonal, recyclerEmpleados, recyclerRegistros, tvFechasSeleccionadas, tvUsuario, viewControl);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if etEmail were absent, id still
        // holds R.id.etEmail and the message ends with a name of the form
        // "com.sytevik.controlhorario:id/etEmail".
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here, instead of returning null, means callers never receive a partly bound
        // object and need no null check on the result.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
