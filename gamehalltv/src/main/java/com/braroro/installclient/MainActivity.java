/*
 * Shows the main layout and an options menu, and on creation starts ten short-lived background
 * threads. Each thread writes a start line and an end line to the debug log, tagged with its own
 * thread id. Choosing the settings item is consumed with no further action; other items get the
 * default handling.
 */
package com.braroro.installclient;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

public class  MainActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // Runs right after the layout is set, so a new batch of threads starts every time the activity
    // is created.
    startTestThreads();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case R.id.action_settings:
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void startTestThreads() {
    // Indexes 0 through 9 are passed in, but the logged ids come from the threads themselves, not
    // from these indexes.
    for (int i =0; i < 10; i++) {
      new TestThread2(i).start();
    }
  }

  class TestThread extends Thread {

    private int index = 0;

    public TestThread(int index) {
      this.index = index;
    }

    public void run() {
      Log.d("MainActivity", "TestThread run start " + Thread.currentThread().getId());
      Log.d("MainActivity", "TestThread run end " + Thread.currentThread().getId() + ", ret false");
    }

  }

  class TestThread2 extends Thread {

    private int index = 0;

    public TestThread2(int index) {
      this.index = index;
    }

    public void run() {
      Log.d("MainActivity", "TestThread2 run start " + Thread.currentThread().getId());
      Log.d("MainActivity", "TestThread2 run end " + Thread.currentThread().getId() + ", ret false");
    }

  }

}
