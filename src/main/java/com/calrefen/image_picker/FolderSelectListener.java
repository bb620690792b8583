package com.calrefen.image_picker;

public interface FolderSelectListener {

    /**
     * Selects the specified folder and loads its contents.
     *
     * @param folder The folder to be selected
     */
    void onFolderSelected(FolderData folder, int position);
}
