package com.renlenex.commonsui.share;

import android.app.Fragment;

/**
 * The panel that SaveExportActivity puts into its export frame; it gets the activity's launch
 * extras as its arguments.
 */
public class ExportFragment extends Fragment {
}
