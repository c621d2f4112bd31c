package cn.org.bjca.anysign.android.api.core;

/**
 * The Class VerifyThread.
 */
final class VerifyThread extends Thread {

    /**
     * The holder.
     */
    private SignButtonTouchListener holder;

    /**
     * Instantiates a new verify thread.
     *
     * @param adapter the adapter
     */
    VerifyThread(SignButtonTouchListener adapter) {
        this.holder = adapter;
    }

    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {
        // The lock is this thread object, so it only orders runs of the same instance.
        synchronized (this) {
            StringBuilder tracePoint = holder.owner.signView.getTrace();
            // A fixed terminator is appended to the trace before it is sent; the check uses the trace's own length.
            int traceLength = tracePoint.length();
            tracePoint.append("-1,0,");
            tracePoint.append("-1,").append("-1");
            if (traceLength < 10) {
                // Handler codes: 1 recognized, 2 no network, 3 failed or too short.
                holder.owner.resultText = "-1";
                holder.owner.resultHandler.sendEmptyMessage(3);
            } else if (!RecognitionManager.getInstance().isNetworkConnected(holder.owner.context)) {
                holder.owner.resultHandler.sendEmptyMessage(2);
            } else {
                // The signer's name may be null when Signer rejected its input.
                holder.owner.resultText = RecognitionManager.getInstance()
                        .recognize(tracePoint, holder.owner.request.signer.name);
                if (holder.owner.resultText.equals("0")) {
                    holder.owner.resultHandler.sendEmptyMessage(1);
                } else {
                    holder.owner.resultHandler.sendEmptyMessage(3);
                }
            }
        }
    }
}
