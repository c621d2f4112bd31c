// Stands in for the PermissionsDispatcher runtime's PermissionRequest (library not served).
package permissions.dispatcher;

/**
 * A pending permission request, shown to the user with a rationale: proceed asks the system,
 * cancel gives up.
 */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
