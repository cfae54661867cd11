/*
 * Model that adds one nullable Long id, clId, to BaseModel.
 */
package app.model;

import app.model2.BaseModel;

public class ClassInfo extends BaseModel{
    public Long getClId() {
        return clId;
    }

    public void setClId(Long clId) {
        this.clId = clId;
    }

    private Long clId;
}
