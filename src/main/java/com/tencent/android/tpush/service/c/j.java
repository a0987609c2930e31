/*
 * Runs one report job chosen by the type code given at construction. Codes 1, 2 and 4 each pass
 * the stored context to a different static method of a; any other code only logs.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

class j implements Runnable {
    Context b;
    int a_3;
    final a c;

    public j(a manager, Context context, int reportType) {
        this.c = manager;
        this.b = context;
        this.a_3 = reportType;
    }

    @Override
    public void run() {
        switch (this.a_3) {
            case 1:
                a.access$5000(this.c, this.b, null);
                return;
            case 2:
                // Type 2 passes -1L as the third argument, while the other two cases pass null.
                a.access$5800(this.c, this.b, -1L);
                return;
            case 4:
                a.access$6800(this.c, this.b, null);
                return;
            default:
                com.tencent.android.tpush.a.a.h("SrvMessageManager", "unknown report type");
                return;
        }
    }
}
