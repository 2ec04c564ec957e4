package app.coroutines;

public interface ContinuationInterceptor extends CoroutineContext.Element {
    final Key key = Key.INSTANCE;

    <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation);

    void releaseInterceptedContinuation(Continuation<?> continuation);

    final class Key implements CoroutineContext.Key<ContinuationInterceptor> {
        static final Key INSTANCE = new Key();

        private Key() {
        }
    }
}
