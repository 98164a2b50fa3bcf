/*
 * Holds an int count set at construction and an enabled flag that starts false until setEnabled
 * changes it.
 */
package counter;

public class Counter {

    public int count;

    public boolean enabled;

    public Counter(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
