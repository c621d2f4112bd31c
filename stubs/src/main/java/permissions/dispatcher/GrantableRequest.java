// Stands in for the PermissionsDispatcher runtime's GrantableRequest (library not served).
package permissions.dispatcher;

/**
 * A permission request that also runs the guarded action once the permission is granted.
 */
public interface GrantableRequest extends PermissionRequest {
    void grant();
}
