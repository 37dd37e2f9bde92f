/*
 * Stand-in for the host ERP platform's data class of the same name: only what this library calls.
 */
package kd.bos.dataentity.entity;

public abstract class DataEntityBase {

	public abstract Object getPkValue();
}
