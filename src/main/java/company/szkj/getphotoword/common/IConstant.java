package company.szkj.getphotoword.common;

/** Shared constants of the app's helpers (none are read in this version). */
public interface IConstant {
}
