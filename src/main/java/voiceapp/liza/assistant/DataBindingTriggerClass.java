package voiceapp.liza.assistant;

/**
 * This is used by DataBinding to generate base classes for layouts.
 */
@SuppressWarnings("unused")
public class DataBindingTriggerClass {}
