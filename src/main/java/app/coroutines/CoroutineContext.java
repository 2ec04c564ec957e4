package app.coroutines;

public interface CoroutineContext {
    <E extends Element> E get(Key<E> key);

    public static interface Key<E extends Element> {
    }

    public interface Element extends CoroutineContext {
    }
}
