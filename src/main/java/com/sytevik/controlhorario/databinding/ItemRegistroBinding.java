/*
 * Gives typed access to the two text views of the item_registro layout, whose root must be a
 * LinearLayout. inflate hands the inflated root to bind. bind returns a binding only when both
 * views exist, otherwise it throws a NullPointerException naming the missing one.
 */
package com.sytevik.controlhorario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytevik.controlhorario.R;

public final class ItemRegistroBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvFecha;
    public final TextView tvTipo;

    private ItemRegistroBinding(LinearLayout rootView, TextView tvFecha, TextView tvTipo) {
        this.rootView = rootView;
        this.tvFecha = tvFecha;
        this.tvTipo = tvTipo;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ItemRegistroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemRegistroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_registro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * tvFecha is checked before tvTipo. If both are absent, the message names tvFecha, because id
     * still holds its value when the search stops.
     */
    public static ItemRegistroBinding bind(View rootView) {
        int id = R.id.tvFecha;
        TextView tvFecha = ViewBindings.findChildViewById(rootView, id);
        if (tvFecha != null) {
            id = R.id.tvTipo;
            TextView tvTipo = ViewBindings.findChildViewById(rootView, id);
            if (tvTipo != null) {
                // The cast throws ClassCastException if the root passed to bind is not a
                // LinearLayout, even though both text views were found.
                return new ItemRegistroBinding((LinearLayout) rootView, tvFecha, tvTipo);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
