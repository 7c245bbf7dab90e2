/*
 * Blocks the thread that runs it for one second, then requests the news page held in
 * MainActivity.feedPage and clears MainActivity.isLocating.
 */
package fragment;

import com.example.wls.demo.MainActivity;

class DelayedSyncTask implements Runnable {
    final FragmentList list;

    DelayedSyncTask(FragmentList list) {
        this.list = list;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
            this.list.requestNews(String.valueOf(MainActivity.feedPage));
            MainActivity.isLocating = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
