// Stand-in for ObservableField of androidx.databinding:databinding-runtime, which no registry here
// serves.
package androidx.databinding;

/**
 * Holds one value; setting a different value tells the observers (field id 0).
 */
public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
