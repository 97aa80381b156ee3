/*
 * An empty public class with no fields or methods.
 */
package app.synevia.topmeet.RecyclerAdapters.RecyclerAdapter;

public class RecyclerAdapter {

}
