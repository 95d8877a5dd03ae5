// Stand-in for the maker's library ch.aliter.jALib (not served by any registry): base class of the program's action listener.
package ch.aliter.jALib.project.control;

public class ALibActionListener {
}
