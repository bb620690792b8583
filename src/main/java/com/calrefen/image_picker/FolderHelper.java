/*
 * Supplies a starting value for folder lookups; emptyFolder returns null, not a FolderData
 * instance.
 */
package com.calrefen.image_picker;

import java.util.ArrayList;
import java.util.List;

public final class FolderHelper {

    private static List<FolderData> folders = new ArrayList<>();

    public static FolderData emptyFolder() {
        final FolderData container = null;

        return container;
    }
}
