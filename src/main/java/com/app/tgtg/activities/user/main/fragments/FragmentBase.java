/*
 * Base fragment that calls back its hosting context once its view has been created, using a
 * listener captured when the fragment attaches. onAttach must run before onCreateView so that the
 * listener is available. Subclasses may override refresh, which does nothing by default.
 */
package com.app.tgtg.activities.user.main.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class FragmentBase extends Fragment {

    /**
     * Default refresh hook for subclasses. It does nothing unless overridden.
     */
    public void refresh() {
        // No op
    }

    public interface OnFragmentViewCreatedListener {
        void onFragmentViewCreated();
    }

    /**
     * Set in onAttach only when the host context implements the interface. Otherwise it stays
     * null.
     */
    private OnFragmentViewCreatedListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Relies on the listener stored in onAttach. The host is notified on every view creation.
        listener.onFragmentViewCreated();

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A context that doesn't implement the interface leaves the listener unassigned rather
            // than failing here.
            if (context instanceof OnFragmentViewCreatedListener) {
                listener = (OnFragmentViewCreatedListener) context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentViewCreatedListener");
        }
    }
}
