/*
 * Passes each double to a downstream sink after one of several operations chosen by b. Modes 0 to
 * 3 convert the value with the function held in the stage c. Mode 4 expands it into the elements
 * of a returned DoubleStream, mode 5 keeps it only when a test on it passes, and any other mode
 * calls an action on it and forwards it unchanged. q forwards the expected size, except that modes
 * 4 and 5 pass -1 because they can change how many values come out.
 */
package j$.util.stream;

final class z_2 extends k2_2 {
    // Selects which operation this sink applies to each value
    public final int b;
    final Object c;

    @Override // j$.util.stream.k2_2, j$.util.stream.r2_2
    public final void accept(double d) {
        switch (this.b) {
            case 0:
                this.a.accept(((j$.util.function.z_2) ((j$.util.function.B) ((A) this.c).w)).b(d));
                return;
            case 1:
                this.a.accept(((j$.util.function.p_2) ((B) this.c).w).apply(d));
                return;
            case 2:
                this.a.accept(((j$.util.function.t_2) ((j$.util.function.v_2) ((C) this.c).w)).a(d));
                return;
            case 3:
                this.a.accept(((j$.util.function.y_2) ((D) this.c).w).applyAsLong(d));
                return;
            case 4:
                DoubleStream inDoubleStream = (DoubleStream) ((j$.util.function.p_2) ((A) this.c).w).apply(d);
                // A null result adds no values.
                if (inDoubleStream != null) {
                    try {
                        // The inner stream is closed on both paths; if feeding it throws, a
                        // failing close is attached as suppressed so the first error is the one
                        // rethrown.
                        inDoubleStream.sequential_3().k(new y_2(this, 1));
                    } catch (Throwable error) {
                        try {
                            inDoubleStream.close();
                        } catch (Throwable suppressed) {
                            error.addSuppressed(suppressed);
                        }
                        throw error;
                    }
                }
                if (inDoubleStream != null) {
                    inDoubleStream.close();
                }
                return;
            case 5:
                if (((j$.util.function.q_2) ((j$.util.function.s_2) ((A) this.c).w)).e(d)) {
                    this.a.accept(d);
                    return;
                }
                return;
            default:
                ((j$.util.function.m) ((A) this.c).w).accept(d);
                this.a.accept(d);
                return;
        }
    }

    @Override // j$.util.stream.k2_2, j$.util.stream.r2_2
    public final void q(long size) {
        switch (this.b) {
            case 4:
                this.a.q(-1);
                return;
            case 5:
                this.a.q(-1);
                return;
            default:
                this.a.q(size);
                return;
        }
    }

    public z_2(c stage, r2_2 downstream, int mode) {
        super(downstream);
        this.b = mode;
        this.c = stage;
    }
}
