package app.login;

/**
 * Started off the main thread when the phone-bill page opens; hands the start-up step to the
 * page's InitTask.
 */
final class PolicyLoader implements Runnable {
    private final PhonePayFragment fragment;

    PolicyLoader(PhonePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.policyTask.sendEmptyMessage(0);
    }
}
