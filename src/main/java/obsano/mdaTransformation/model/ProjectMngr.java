/*
 * Declares one accessor that returns a model as an untyped List.
 */
package obsano.mdaTransformation.model;

import java.util.List;

public interface ProjectMngr {

    public List getModel();

}// interface ProjectMngr
