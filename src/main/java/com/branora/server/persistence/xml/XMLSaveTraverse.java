/*
 * Writes a Database entity graph to XML by turning each entity into a DTO through the ToDto
 * converters, copying its fields onto JAXB objects and handing each finished object to
 * JaxbStaxWriter.write. Output order is fixed: for each table, one table-add object, then one
 * column-add per column, one view-add per view and one row-add per row; then a single role set;
 * then a single user set. Roles and users are not converted to DTOs and are read straight from the
 * entities.
 */
package com.branora.server.persistence.xml;

import com.branora.api.database.dto.DtoColumn;
import com.branora.api.database.dto.DtoConditionalBackgroundColor;
import com.branora.api.database.dto.DtoRow;
import com.branora.api.database.dto.DtoTable;
import com.branora.api.database.dto.DtoValidationCondition;
import com.branora.api.database.dto.DtoView;
import com.branora.api.database.dto.DtoViewColumnFilter;
import com.branora.api.database.dto.DtoViewRowFilter;
import com.branora.api.xml.v10.JaxbColumn;
import com.branora.api.xml.v10.JaxbColumnAdd;
import com.branora.api.xml.v10.JaxbColumnType;
import com.branora.api.xml.v10.JaxbConditionType;
import com.branora.api.xml.v10.JaxbConditionalBackgroundColor;
import com.branora.api.xml.v10.JaxbPermissionType;
import com.branora.api.xml.v10.JaxbPropConditionalBackgroundColors;
import com.branora.api.xml.v10.JaxbPropRoleColumns;
import com.branora.api.xml.v10.JaxbPropRoleTables;
import com.branora.api.xml.v10.JaxbPropRoles;
import com.branora.api.xml.v10.JaxbPropUsers;
import com.branora.api.xml.v10.JaxbPropValidationConditions;
import com.branora.api.xml.v10.JaxbPropViewColumnFilters;
import com.branora.api.xml.v10.JaxbPropViewRowFilters;
import com.branora.api.xml.v10.JaxbRole;
import com.branora.api.xml.v10.JaxbRoleColumn;
import com.branora.api.xml.v10.JaxbRoleSet;
import com.branora.api.xml.v10.JaxbRoleTable;
import com.branora.api.xml.v10.JaxbRoles;
import com.branora.api.xml.v10.JaxbRow;
import com.branora.api.xml.v10.JaxbRowAdd;
import com.branora.api.xml.v10.JaxbTable;
import com.branora.api.xml.v10.JaxbTableAdd;
import com.branora.api.xml.v10.JaxbUser;
import com.branora.api.xml.v10.JaxbUserSet;
import com.branora.api.xml.v10.JaxbUsers;
import com.branora.api.xml.v10.JaxbValidationCondition;
import com.branora.api.xml.v10.JaxbView;
import com.branora.api.xml.v10.JaxbViewAdd;
import com.branora.api.xml.v10.JaxbViewColumnFilter;
import com.branora.api.xml.v10.JaxbViewRowFilter;
import com.branora.server.entity.Column;
import com.branora.server.entity.Database;
import com.branora.server.entity.Role;
import com.branora.server.entity.RoleColumn;
import com.branora.server.entity.RoleTable;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.entity.User;
import com.branora.server.entity.View;
import com.branora.server.persistence.stax.JaxbStaxWriter;
import com.branora.server.services.database._convert.ColumnToDto;
import com.branora.server.services.database._convert.RowToDto;
import com.branora.server.services.database._convert.TableToDto;
import com.branora.server.services.database._convert.ViewToDto;

import javax.annotation.ParametersAreNonnullByDefault;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;

@ParametersAreNonnullByDefault
public class XMLSaveTraverse {
    /**
     * Runs as one static pass with no state kept between calls; the first JAXBException or
     * XMLStreamException from write ends it, after every earlier object has already been passed to
     * the writer.
     */
    public static void writeXML(JaxbStaxWriter w, Database database) throws JAXBException, XMLStreamException {
        //add each table followed by its columns, views and rows
        for (Table table : database.getTables()) {
            // The JAXB objects are filled from the converted DTO, not from the entity, so whatever
            // the converter changes or leaves out is what gets written.
            DtoTable t = TableToDto.convert(table);
            JaxbTableAdd tAdd = new JaxbTableAdd();
            JaxbTable tand = new JaxbTable();
            tand.setIid(t.getIid());
            tand.setId(t.getId());
            tand.setName(t.getName());
            tand.setDescription(t.getDescription());
            tAdd.setTable(tand);
            // Writing the table before its columns, views and rows means every child object
            // follows its own table in the stream.
            w.write(tAdd);

            for (Column column : table.getColumns()) {
                DtoColumn c = ColumnToDto.convert(column);

                JaxbColumnAdd cAdd = new JaxbColumnAdd();
                JaxbColumn cand = new JaxbColumn();
                cand.setIid(c.getIid());
                cand.setId(c.getId());
                cand.setName(c.getName());
                cand.setTableId(c.getTableId());
                cand.setDescription(c.getDescription());
                cand.setDefaultValue(c.getDefaultValue());

                // Maps the enum by constant name, so the DTO type enum and JaxbColumnType must
                // share names; a name with no counterpart throws IllegalArgumentException and a
                // null type throws NullPointerException.
                cand.setType(JaxbColumnType.valueOf(c.getType().name()));
                cand.setContentLength(c.getContentLength());

                // The choices wrapper is only attached when the list is non-null; an empty list
                // still produces an empty wrapper.
                if (c.getChoices() != null) {
                    JaxbColumn.JaxbChoices choices = new JaxbColumn.JaxbChoices();
                    for (String valueDef : c.getChoices()) {
                        choices.getChoice().add(valueDef);
                    }
                    cand.setChoices(choices);
                }
                cand.setMultiple(c.getMultiple());

                cand.setUnique(c.getUnique());
                cand.setNumberFormat(c.getNumberFormat());

                cand.setDatetimeFormat(c.getDatetimeFormat());
                cand.setAutokey(c.getAutokey());

                cand.setMediaPreviewWidth(c.getMediaPreviewWidth());
                cand.setMediaPreviewHeight(c.getMediaPreviewHeight());
                cand.setHtmlEditor(c.getHtmlEditor());
                cand.setHtmlRendering(c.getHtmlRendering());
                // The validations wrapper is attached before the null check, so a column with no
                // validation list is still written with an empty container.
                JaxbPropValidationConditions vcs = new JaxbPropValidationConditions();
                cand.setValidations(vcs);
                if(c.getValidations() != null) {
                    for (DtoValidationCondition dtoValidationCondition : c.getValidations()) {
                        JaxbValidationCondition vc = new JaxbValidationCondition();
                        vcs.getValidationCondition().add(vc);
                        vc.setCondition(dtoValidationCondition.getCondition());
                        // Same name-based enum mapping as the column type, here into
                        // JaxbConditionType.
                        vc.setConditionType(JaxbConditionType.valueOf(dtoValidationCondition.getConditionType().name()));

                    }
                }
                cand.setEnforceConstraints(c.getEnforceConstraints());
                cand.setLinkTableId(c.getLinkTableId());
                // Built like the choices block: a null list leaves the field unset, an empty one
                // gives an empty wrapper.
                if (c.getLinkInfoColumnIds() != null) {
                    JaxbColumn.JaxbLinkInfoColumnIds choices = new JaxbColumn.JaxbLinkInfoColumnIds();
                    for (String valueDef : c.getLinkInfoColumnIds()) {
                        choices.getLinkInfoColumnId().add(valueDef);
                    }
                    cand.setLinkInfoColumnIds(choices);
                }
                cand.setLinkBidirectionalColumnId(c.getLinkBidirectionalColumnId());

                cand.setMinWidth(c.getMinWidth());
                // Skipping the setter on null leaves the JAXB field at whatever value it had on
                // construction.
                if(c.getBackgroundColor()!=null) {
                    cand.setBackgroundColor(c.getBackgroundColor());
                }

                JaxbPropConditionalBackgroundColors cbcs = new JaxbPropConditionalBackgroundColors();
                cand.setConditionalBackgroundColors(cbcs);
                // Unlike validations there is no null check here, so the DTO must return a
                // non-null list or the loop throws NullPointerException.
                for (DtoConditionalBackgroundColor dtoCBC : c.getConditionalBackgroundColors()) {
                    JaxbConditionalBackgroundColor cbc = new JaxbConditionalBackgroundColor();
                    cbcs.getConditionalBackgroundColor().add(cbc);
                    cbc.setBackgroundColor(dtoCBC.getBackgroundColor());
                    cbc.setCondition(dtoCBC.getCondition());
                    cbc.setConditionType(JaxbConditionType.valueOf(dtoCBC.getConditionType().name()));
                }


                cAdd.setColumn(cand);
                w.write(cAdd);
            }

            for (View view : table.getViews()) {
                DtoView v = ViewToDto.convert(view);
                JaxbViewAdd vAdd = new JaxbViewAdd();
                JaxbView vand = new JaxbView();
                // The view is attached by reference before it is filled, so the later setters
                // still reach the object that gets written.
                vAdd.setView(vand);
                vand.setId(v.getId());
                vand.setName(v.getName());
                vand.setTableId(v.getTableId());
                vand.setDescription(v.getDescription());
                JaxbPropViewColumnFilters cfs = new JaxbPropViewColumnFilters();
                vand.setColumnFilters(cfs);

                // Column filters and their nested row filters are iterated without null checks;
                // each filter gets its own row-filter container even when it has no row filters.
                for (DtoViewColumnFilter dtoVCF : v.getColumnFilters()) {
                    JaxbViewColumnFilter vcf = new JaxbViewColumnFilter();
                    cfs.getViewColumnFilter().add(vcf);
                    vcf.setColumnId(dtoVCF.getColumnId());
                    vcf.setSelected(dtoVCF.getSelected());
                    JaxbPropViewRowFilters vrfs = new JaxbPropViewRowFilters();
                    vcf.setRowFilters(vrfs);
                    // matchAll is copied as-is onto the column filter; the row filters added below
                    // are nested inside that same filter.
                    vcf.setMatchAll(dtoVCF.getMatchAll());
                    for (DtoViewRowFilter dtoVRF : dtoVCF.getRowFilters()) {
                        JaxbViewRowFilter vrf = new JaxbViewRowFilter();
                        vrfs.getViewRowFilter().add(vrf);
                        vrf.setCondition(dtoVRF.getCondition());
                        vrf.setConditionType(JaxbConditionType.valueOf(dtoVRF.getConditionType().name()));
                    }
                }
                w.write(vAdd);
            }

            // Only the table id and the cell list are copied for a row, so no row identifier is
            // written here.
            for (Row row : table.getRows()) {
                DtoRow r = RowToDto.convert(row);
                JaxbRowAdd rAdd = new JaxbRowAdd();
                JaxbRow rand = new JaxbRow();
                rand.setTableId(r.getTableId());
                JaxbRow.JaxbCells jaxbCells = new JaxbRow.JaxbCells();
                // Cells keep the order the DTO returns, one string per cell.
                for (String cell : r.getCells()) {
                    jaxbCells.getCell().add(cell);
                }
                rand.setCells(jaxbCells);
                rAdd.setRow(rand);
                w.write(rAdd);
            }
        }

        //add the roles
        JaxbRoleSet jaxbRoleSet = new JaxbRoleSet();
        // The role set is built once for the whole database and written only after every table has
        // been written.
        JaxbRoles jaxbDtoRoles = new JaxbRoles();
        jaxbRoleSet.setRoles(jaxbDtoRoles);

        JaxbPropRoles jaxbPropRoles = new JaxbPropRoles();
        for (Role r : database.getRoles()) {
            //roles with an iid below 10 are not written
            if(r.getIid()<10) {
                continue;
            }
            JaxbRole jaxbR = new JaxbRole();
            jaxbPropRoles.getRole().add(jaxbR);
            jaxbR.setIid(r.getIid());
            jaxbR.setName(r.getName());
            // Permissions are mapped through getLiteral rather than name, so JaxbPermissionType
            // needs a constant whose name equals each literal.
            jaxbR.setDefaultPermission(JaxbPermissionType.valueOf(r.getDefaultPermission().getLiteral()));
            JaxbPropRoleTables jaxbPropRoleTables = new JaxbPropRoleTables();
            jaxbR.setTables(jaxbPropRoleTables);

            // Each role table carries its own column list; table and column entries are matched by
            // iid, not by id.
            for (RoleTable rt : r.getRoleTable()) {
                JaxbRoleTable jaxbRT = new JaxbRoleTable();
                jaxbPropRoleTables.getRoleTable().add(jaxbRT);
                jaxbRT.setTableIid(rt.getIid());
                jaxbRT.setDefaultPermission(JaxbPermissionType.valueOf(rt.getDefaultPermission().getLiteral()));
                JaxbPropRoleColumns jaxbPropRoleColumns = new JaxbPropRoleColumns();
                jaxbRT.setColumns(jaxbPropRoleColumns);

                for (RoleColumn rc : rt.getRoleColumn()) {
                    JaxbRoleColumn jaxbRC = new JaxbRoleColumn();
                    jaxbPropRoleColumns.getRoleColumn().add(jaxbRC);
                    jaxbRC.setColumnIid(rc.getIid());
                    jaxbRC.setPermission(JaxbPermissionType.valueOf(rc.getPermission().getLiteral()));
                }
            }
        }
        // Attaching the filled list after the loop works because it is held by reference; it must
        // happen before the write just below.
        jaxbDtoRoles.setRoles(jaxbPropRoles);
        // All kept roles go out in this one write call, not one call per role.
        w.write(jaxbRoleSet);

        //add the users
        JaxbUserSet jaxbUserSet = new JaxbUserSet();
        JaxbUsers jaxbDtoUsers = new JaxbUsers();
        jaxbUserSet.setUsers(jaxbDtoUsers);
        JaxbPropUsers jaxbPropUsers = new JaxbPropUsers();
        // The users list is attached up front, unlike roles, so the loop adds straight into the
        // structure that gets written.
        jaxbDtoUsers.setUsers(jaxbPropUsers);
        for (User u : database.getUsers()) {
            JaxbUser jaxbP = new JaxbUser();
            jaxbPropUsers.getUser().add(jaxbP);
            jaxbP.setUsername(u.getUsername());
            // Each user must have a role; a null role throws NullPointerException here.
            jaxbP.setRoleIid(u.getRole().getIid());
        }
        // The user set is written last, after the role set its roleIid values refer to.
        w.write(jaxbUserSet);
    }
}
