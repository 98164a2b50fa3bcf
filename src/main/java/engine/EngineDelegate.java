package engine;

/** The delegate that the iFlytek engine (app.binding.ContextBinder) makes with each config. */
public class EngineDelegate {
}
