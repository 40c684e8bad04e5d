package elnevo.zennebex.de.apppublishing.utils;

/**
 * A value saved under a key in LeanMeanStateMachine.
 */
public class State<T> {

    private final String key;
    private final T value;

    public State(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
