// Stand-in for a module jar of an installed application: the platform adds it to the class path of every
// application its manifest's Module-Parents names.
package standin.module;

public class StandInModule {
}
