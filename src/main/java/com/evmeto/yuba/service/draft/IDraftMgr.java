package com.evmeto.yuba.service.draft;

/**
 * Keeps one text draft per identify value.
 */
public interface IDraftMgr {
    void saveOrUpdate(Draft draft);

    Draft get(String identify);

    void delete(String identify);
}
