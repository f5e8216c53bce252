/*
 * Gives one session its own instances of the three chat DAOs. For each entity, the constructor
 * copies the shared config from DaoMaster's map, sets up an identity scope of the requested type
 * on the copy, builds the DAO on it and registers the DAO under its entity class. clear empties
 * those three scopes.
 */
package com.valvivio.video.chat_new.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatRoomEntityDaoConfig;
    private final DaoConfig chatMessageEntityDaoConfig;
    private final DaoConfig chatUserEntityDaoConfig;

    private final ChatRoomEntityDao chatRoomEntityDao;
    private final ChatMessageEntityDao chatMessageEntityDao;
    private final ChatUserEntityDao chatUserEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate, so entities cached by one session
        // are not handed out by another session built from the same DaoMaster.
        chatRoomEntityDaoConfig = daoConfigMap.get(ChatRoomEntityDao.class).clone();
        chatRoomEntityDaoConfig.initIdentityScope(type);

        chatMessageEntityDaoConfig = daoConfigMap.get(ChatMessageEntityDao.class).clone();
        chatMessageEntityDaoConfig.initIdentityScope(type);

        chatUserEntityDaoConfig = daoConfigMap.get(ChatUserEntityDao.class).clone();
        chatUserEntityDaoConfig.initIdentityScope(type);

        chatRoomEntityDao = new ChatRoomEntityDao(chatRoomEntityDaoConfig, this);
        chatMessageEntityDao = new ChatMessageEntityDao(chatMessageEntityDaoConfig, this);
        chatUserEntityDao = new ChatUserEntityDao(chatUserEntityDaoConfig, this);

        registerDao(ChatRoomEntity.class, chatRoomEntityDao);
        registerDao(ChatMessageEntity.class, chatMessageEntityDao);
        registerDao(ChatUserEntity.class, chatUserEntityDao);
    }
    
    /**
     * After this call, entities held in the identity scopes are no longer returned from the cache,
     * and later loads read from the database again.
     */
    public void clear() {
        chatRoomEntityDaoConfig.clearIdentityScope();
        chatMessageEntityDaoConfig.clearIdentityScope();
        chatUserEntityDaoConfig.clearIdentityScope();
    }

    public ChatRoomEntityDao getChatRoomEntityDao() {
        return chatRoomEntityDao;
    }

    public ChatMessageEntityDao getChatMessageEntityDao() {
        return chatMessageEntityDao;
    }

    public ChatUserEntityDao getChatUserEntityDao() {
        return chatUserEntityDao;
    }

}
