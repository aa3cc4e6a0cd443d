/*
 * Stand-in for the EasyImage picker library (see b_2), under the names the app's calls use: the
 * base class of the app's picker callbacks.
 */
package d.a.a;

public abstract class a_2 implements b_2.a_2 {
}
