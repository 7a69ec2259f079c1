// Stand-in for the image compression library's top.zibin.luban.OnCompressListener (no registry serves it).
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
