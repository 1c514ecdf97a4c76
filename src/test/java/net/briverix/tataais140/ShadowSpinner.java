package net.briverix.tataais140;

import android.widget.AbsSpinner;
import android.widget.SpinnerAdapter;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * Lets AbsSpinner.setSelection run as on a phone: the listener hears of the new entry at the next
 * layout. Robolectric's own shadow calls it at once as well, so that every pick is heard twice.
 */
@Implements(AbsSpinner.class)
public class ShadowSpinner extends ShadowAdapterView<SpinnerAdapter> {
}
