package com.android.adshelper.utils;

import e.p.e_2;
import e.p.f_2;
import e.p.j_2;
import e.p.o;

public class AppOpenManager_LifecycleAdapter implements e_2 {
    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(j_2 owner, f_2.a event, boolean onAny, o logger) {
        boolean hasLogger = logger != null;
        // onAny calls do nothing; onStart runs only on a specific-event dispatch.
        if (onAny) {
            return;
        }
        if (event == f_2.a.ON_START) {
            if (hasLogger) {
                // Record the call and skip it if onStart was already dispatched
                Integer calledMask = logger.a.get("onStart");
                int mask = calledMask != null ? calledMask : 0;
                boolean alreadyCalled = (mask & 1) != 0;
                // Bit 1 stays set, so later dispatches sharing this logger skip onStart.
                logger.a.put("onStart", mask | 1);
                if (alreadyCalled) {
                    return;
                }
            }
            // A null logger means every ON_START reaches onStart.
            mReceiver.onStart();
        }
    }
}
