// Stand-in for AdvancedLuban (not served on any registry): hears the start and the outcome of one
// compression.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
