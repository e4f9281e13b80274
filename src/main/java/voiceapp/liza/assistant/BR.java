/*
 * Integer ids for binding variables; DataBinderMapperImpl's InnerBrLookup maps each id back to its
 * name.
 */
package voiceapp.liza.assistant;

public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int billingViewModel = 2;

  public static final int fragment = 3;

  public static final int viewmodel = 4;
}
