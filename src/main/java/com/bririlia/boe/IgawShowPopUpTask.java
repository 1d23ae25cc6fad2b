/*
 * UI-thread Runnable, posted by igawShowPopUp, that calls IgawManager's requestShowPopUp.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.IgawManager;

final class IgawShowPopUpTask implements Runnable {
    @Override
    public void run() {
        IgawManager.getInstance().requestShowPopUp();
    }
}
