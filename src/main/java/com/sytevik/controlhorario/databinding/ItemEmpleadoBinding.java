/*
 * Gives typed access to the check box and three text views of the item_empleado layout, whose root
 * must be a LinearLayout. inflate inflates the layout and passes the root to bind. bind looks the
 * four views up in a fixed order and builds the binding only when all of them are present,
 * otherwise it throws.
 */
package com.sytevik.controlhorario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytevik.controlhorario.R;

public final class ItemEmpleadoBinding implements ViewBinding {
    public final CheckBox cbSeleccion;
    private final LinearLayout rootView;
    public final TextView tvDniEmpleado;
    public final TextView tvEstadoActual;
    public final TextView tvNombreEmpleado;

    private ItemEmpleadoBinding(LinearLayout rootView, CheckBox cbSeleccion, TextView tvDniEmpleado, TextView tvEstadoActual, TextView tvNombreEmpleado) {
        this.rootView = rootView;
        this.cbSeleccion = cbSeleccion;
        this.tvDniEmpleado = tvDniEmpleado;
        this.tvEstadoActual = tvEstadoActual;
        this.tvNombreEmpleado = tvNombreEmpleado;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ItemEmpleadoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemEmpleadoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the layout root, not parent, reaches bind. Attaching
        // happens only when the flag is set, and then parent must be non-null.
        View root = inflater.inflate(R.layout.item_empleado, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order is cbSeleccion, tvDniEmpleado, tvEstadoActual, tvNombreEmpleado. id tracks
     * the view being tried, so a failure names the first missing one. For example, with
     * tvDniEmpleado absent, the message names it and the last two views are never looked up.
     */
    public static ItemEmpleadoBinding bind(View rootView) {
        int id = R.id.cbSeleccion;
        CheckBox cbSeleccion = ViewBindings.findChildViewById(rootView, id);
        if (cbSeleccion != null) {
            id = R.id.tvDniEmpleado;
            TextView tvDniEmpleado = ViewBindings.findChildViewById(rootView, id);
            if (tvDniEmpleado != null) {
                id = R.id.tvEstadoActual;
                TextView tvEstadoActual = ViewBindings.findChildViewById(rootView, id);
                if (tvEstadoActual != null) {
                    id = R.id.tvNombreEmpleado;
                    TextView tvNombreEmpleado = ViewBindings.findChildViewById(rootView, id);
                    if (tvNombreEmpleado != null) {
                        // All four views were found. The cast throws ClassCastException if the
                        // root is not a LinearLayout.
                        return new ItemEmpleadoBinding((LinearLayout) rootView, cbSeleccion, tvDniEmpleado, tvEstadoActual, tvNombreEmpleado);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
