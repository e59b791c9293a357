package app.columnsearch.contract

/**
 * Marks the presenter of the column search; it adds the keyword search to the column list.
 */
interface ColumnSearchContract : app.columnsearch.view.ColumnSearchView
