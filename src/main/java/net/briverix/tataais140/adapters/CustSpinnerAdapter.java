/*
 * Builds an ArrayAdapter over the caller's list with the platform's simple spinner layouts, so
 * each entry's text appears both in the closed spinner and in its drop-down.
 */
package net.briverix.tataais140.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner entries shown as plain text views.
 */
public class CustSpinnerAdapter {

    public static ArrayAdapter<String> getAdapter(Context context, ArrayList<String> list) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }
}
