/*
 * Turns stored chat messages into UI entities, and runs sending, resending, deleting, loading and
 * syncing for a one-to-one chat by chaining local database work in ChatDataManager with network
 * calls in IMChatNetManager through RxJava observables. setUser fills userJson, user and userId,
 * and setChatUser fills chatUser. Until setUser has run with a non-null model, sendMessage and
 * resendMessage emit nothing and toUiMessage yields null. Every non-gift send first writes or
 * reloads a local row, may upload a media file, and ends in sendTextMessageNet. loadMessages,
 * loadHistoryMessages and syncMessages write the paging cursors nextMsgId and lastVersionId as
 * their responses arrive.
 */
package app.chat.message.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galleza.meetstar.R;
import com.iksocial.chatdata.entity.ChatContact;
import com.iksocial.chatdata.entity.ChatMessage;
import com.iksocial.chatdata.entity.IChatMessage;
import com.iksocial.chatdata.entity.MessageSorter;
import com.cyvozo.gift.giftwall.delegate.model.GiftDynamicInfo;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.event.RoomGiftWallUpdate;
import com.quavatro.cyvozo.business.imchat.entity.ChatUser;
import com.quavatro.cyvozo.business.imchat.entity.GiftSendModel;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageAidEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageImageContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageResult;
import com.quavatro.cyvozo.business.imchat.entity.IMChatRelationshipContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendResult;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.chatdata.core.ChatContactRepository;
import app.chatdata.core.ChatDataManager;
import app.chatdata.core.request.HistoryRequest;
import app.chatdata.core.request.LocalMessageRequest;
import app.chatdata.core.request.SendMessageRequest;
import app.chatdata.core.request.SyncResult;
import app.gift.wall.data.event.GiftSentEvent;
import app.main.core.base.util.ResUtil;
import app.main.core.base.util.collection.ListUtil;
import app.main.core.im.chat.IMChatModelContract;
import app.main.core.im.chat.IMChatSendCallback;
import app.main.core.im.chat.audio.AudioUploader;
import app.main.core.im.chat.media.image.ImageSizeUtil;
import app.main.core.im.chat.upload.image.ImageUploader;
import app.main.core.im.transfer.task.image.ImageUploadRequest;
import app.main.core.json.GsonUtil;
import app.main.core.network.http.response.ApiResponse;
import app.main.core.network.http.response.UploadResult;
import app.main.core.user.manager.UserManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * All state is held in public fields that the Rx callbacks below read and write, so a value such
 * as nextMsgId can change between two calls made by a caller.
 */
public class IMChatMessageModel implements IMChatModelContract {
    /**
     * 界面显示的用户
     */
    public ChatUser chatUser;
    /**
     * Copied from user.id in setUser. It is the owner id for updateMessages, for markVoiceRead and
     * for syncMessages, and it selects syncMessages' history mode; setUser(null) leaves the old
     * value in place.
     */
    public int userId;
    /**
     * 用户对象序列化后的JSON
     */
    public String userJson;
    /**
     * Profile used by buildChatUser for messages where getIs_sender() is false. Here the sender is
     * the other side, not the logged-in uid that setChatUser uses.
     */
    public UserModel user;
    /**
     * Paging cursor. loadMessages sets it to the msgid of the first message after sorting, and
     * syncMessages sets it to the server's next_msgid. syncMessages reads it back when
     * SyncResult.fromMsgId is 0.
     */
    public long nextMsgId;
    /**
     * Version id of the last message in the most recent sorted load. loadMessages raises a value
     * of 0 to 1 after any successful response.
     */
    public long lastVersionId = 0;

    /**
     * Returns null for a null message, for a message with no resolvable sender, for type 11 sent
     * by this side and for any type not listed in the switch. Otherwise it builds a
     * UiMessageEntity and attaches the payload object that matches the type. Parsed content from
     * getContentBean feeds text, tips and highlights. Most payloads, however, are built from the
     * raw getContent() string.
     */
    @Override
    public UiMessageEntity toUiMessage(final IChatMessage iChatMessage, final long peerId) {
        if (iChatMessage == null) {
            return null;
        }
        // The message's id is written back as 0, so this mutates the caller's object. A message
        // with no id reaches the UI with id 0 rather than the -1 default below.
        if (iChatMessage.getId() == null) {
            iChatMessage.setId(0L);
        }
        // The sender is null whenever userJson is null, and also for a sent message while chatUser
        // is still null; in both cases the whole message is dropped.
        ChatUser messageSender = buildChatUser(iChatMessage);
        if (messageSender == null) {
            return null;
        }


        final UiMessageEntity msgEntity;
        int type = iChatMessage.getType();
        // The parsed content may be null. Every branch below checks it before reading tips,
        // highlights or typed sub-content.
        IMChatContent imChatContent = IMChatMessageEntity.getContentBean(iChatMessage);

        long id = -1;
        if (iChatMessage.getId() != null) {
            id = iChatMessage.getId();
        }
        switch (type) {
            case 1:
            case 8:
                String content;
                if (imChatContent != null) {
                    // Types 1 and 8 show the parsed text_content when content parsed, and
                    // otherwise the raw content string.
                    content = imChatContent.getText_content().content;
                } else {
                    content = iChatMessage.getContent();
                }
                String tips;
                if (imChatContent != null) {
                    tips = imChatContent.tips;
                } else {
                    tips = "";
                }
                List highLights;
                if (imChatContent != null) {
                    highLights = imChatContent.highlight;
                } else {
                    highLights = Collections.emptyList();
                }
                // && binds tighter than ||, so the plain constructor is used when tips are empty
                // or when a type 8 message was sent by this side. Example: type 8, is_sender true,
                // tips "a" gives the plain form; type 1 with the same tips gives the form carrying
                // tips and highlights.
                if (TextUtils.isEmpty(tips) || type == 8 && iChatMessage.getIs_sender()) {
                    msgEntity = new UiMessageEntity(id, String.valueOf(iChatMessage.getMsgid()), peerId, messageSender, content, parseCreateTime(iChatMessage.getCreate_time()), iChatMessage.getStatus(), iChatMessage.getMsg_error());
                } else {
                    msgEntity = new UiMessageEntity(id, String.valueOf(iChatMessage.getMsgid()), peerId, messageSender, content, tips, highLights, parseCreateTime(iChatMessage.getCreate_time()), iChatMessage.getStatus(), iChatMessage.getMsg_error());
                }
                break;
            case 2:
                msgEntity = new UiMessageEntity(id, String.valueOf(iChatMessage.getMsgid()), peerId, messageSender, null, parseCreateTime(iChatMessage.getCreate_time()), iChatMessage.getStatus(), iChatMessage.getMsg_error());
                if (imChatContent != null) {
                    // The parsed image content is serialized back to JSON for the Image payload. A
                    // message whose content did not parse gets no image.
                    UiMessageEntity.Image image = new UiMessageEntity.Image(GsonUtil.toJson(imChatContent.getImage_content()));
                    msgEntity.setImage(image);
                }
                break;

            case 4:

                msgEntity = new UiMessageEntity(id, String.valueOf(iChatMessage.getMsgid()), peerId, messageSender, null, parseCreateTime(iChatMessage.getCreate_time()), iChatMessage.getStatus(), iChatMessage.getMsg_error());
                // The voice payload always uses the raw content and the stored has_read flag, with
                // no check on the parsed content.
                UiMessageEntity.Voice voiceInfo = new UiMessageEntity.Voice(iChatMessage.getContent(), iChatMessage.getHas_read());
                msgEntity.setVoice(voiceInfo);
                break;
            case 6:
                String giftTips = "";
                if (imChatContent != null) {
                    giftTips = imChatContent.tips;
                }

                List giftHighLights = Collections.emptyList();
                if (imChatContent != null) {
                    giftHighLights = imChatContent.highlight;
                }
                // Gift messages carry tips and highlights only when tips are non-empty. The Gift
                // payload, built from raw content, is attached only when the content parsed.
                if (!TextUtils.isEmpty(giftTips)) {
                    msgEntity = new UiMessageEntity(id, String.valueOf(iChatMessage.getMsgid()), peerId, messageSender, null, giftTips, giftHighLights, parseCreateTime(iChatMessage.getCreate_time()), iChatMessage.getStatus(), iChatMessage.getMsg_error());
                } else {
                    msgEntity = new UiMessageEntity(id, String.valueOf(iChatMessage.getMsgid()), peerId, messageSender, null, parseCreateTime(iChatMessage.getCreate_time()), iChatMessage.getStatus(), iChatMessage.getMsg_error());
                }

                if (imChatContent != null) {
                    UiMessageEntity.Gift gift = new UiMessageEntity.Gift(iChatMessage.getContent());
                    msgEntity.setGift(gift);
                }

                break;

            case 3:
                msgEntity = new UiMessageEntity(id, String.valueOf(iChatMessage.getMsgid()), peerId, messageSender, null, parseCreateTime(iChatMessage.getCreate_time()), iChatMessage.getStatus(), iChatMessage.getMsg_error());
                String businessTips = "";
                if (imChatContent != null) {
                    businessTips = imChatContent.tips;
                }

                // The business card is always attached; its tips stay "" when the content did not
                // parse.
                UiMessageEntity.BusinessCard businessCard = new UiMessageEntity.BusinessCard(iChatMessage.getContent(), businessTips);
                msgEntity.setUiBusinessCard(businessCard);
                break;

            case 11:
                //关系邀请消息
                if (iChatMessage.getIs_sender()) {
                    // Returning null here hides relationship invites sent by this side. The same
                    // message from the peer is shown.
                    return null; // 过滤自己发送的
                }
                msgEntity = new UiMessageEntity(id, String.valueOf(iChatMessage.getMsgid()), peerId, messageSender, null, parseCreateTime(iChatMessage.getCreate_time()), iChatMessage.getStatus(), iChatMessage.getMsg_error());
                if (imChatContent != null) {
                    IMChatRelationshipContent relationShipContent = imChatContent.getRelationshipContent();
                    // All four relationship fields are copied from the parsed relationship content
                    // into the UI payload.
                    UiMessageEntity.Relationship relationship = new UiMessageEntity.Relationship(relationShipContent.invite_id,
                            relationShipContent.invite_status,
                            relationShipContent.content,
                            relationShipContent.inviteType);
                    msgEntity.setRelationship(relationship);
                }

                break;
            case 10:
                msgEntity = new UiMessageEntity(id, String.valueOf(iChatMessage.getMsgid()), peerId, messageSender, null, parseCreateTime(iChatMessage.getCreate_time()), iChatMessage.getStatus(), iChatMessage.getMsg_error());
                if (imChatContent != null) {
                    // The link payload is built from the raw content string, but only when the
                    // parsed content is non-null.
                    UiMessageEntity.UiWithLink mUiLink = new UiMessageEntity.UiWithLink(iChatMessage.getContent());
                    msgEntity.setUiLink(mUiLink);
                }
                break;

            case 7:

                msgEntity = new UiMessageEntity(id, String.valueOf(iChatMessage.getMsgid()), peerId, messageSender, null, parseCreateTime(iChatMessage.getCreate_time()), iChatMessage.getStatus(), iChatMessage.getMsg_error());
                // The card payload is built from raw content unconditionally, unlike the link and
                // gift branches.
                UiMessageEntity.Card card = new UiMessageEntity.Card(iChatMessage.getContent());
                msgEntity.setUiCard(card);
                break;

            case 99://礼物提醒

                msgEntity = new UiMessageEntity(id, String.valueOf(iChatMessage.getMsgid()), peerId, messageSender, null, parseCreateTime(iChatMessage.getCreate_time()), iChatMessage.getStatus(), iChatMessage.getMsg_error());
                if (imChatContent != null) {
                    // Only the content text of the gift-remind sub-object is carried into the UI.
                    UiMessageEntity.GiftRemind giftRemind = new UiMessageEntity.GiftRemind(imChatContent.getGiftRemind_content().content);
                    msgEntity.setUiGiftRemind(giftRemind);
                }

                break;
            default:
                // Unknown types produce no UI entity, so callers must skip nulls.
                return null;
        }
        return msgEntity;
    }

    @Override
    public Observable<ApiResponse<BaseModel>> reportPeerSeq(int peerId, int seq_id) {
        // Passes straight to the network layer; no local row is changed.
        return IMChatNetManager.reportPeerSeq(peerId, seq_id);
    }

    @Override
    public Observable<ApiResponse<BaseModel>> deleteMessage(final long localSeqId, final String imMsgId, final boolean deleteRemote) {
        // The local row is deleted before any network call. If the remote delete fails, the
        // message stays gone locally. A non-numeric imMsgId makes parseLong throw inside the stream, so
        // the error reaches the subscriber.
        return Observable.just(imMsgId).map(new Func1<String, Object>() {
            @Override
            public Object call(String msgId) {
                // A blank ChatMessage carrying only msgid and seq_id acts as the lookup key for
                // the local delete.
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setMsgid(Long.parseLong(imMsgId));
                chatMessage.setSeq_id(localSeqId);
                ChatDataManager.getInstance().deleteMessage(chatMessage);

                return chatMessage;
            }
        }).flatMap(new Func1<Object, Observable<ApiResponse<BaseModel>>>() {
            @Override
            public Observable<ApiResponse<BaseModel>> call(Object chatMessage) {

                // Only when deleteRemote is true is the server asked to delete. This overload sends 0 for
                // both peer and sequence ids.
                if (deleteRemote) {
                    return IMChatNetManager.deleteMessage(Long.parseLong(imMsgId), 0, 0);
                }
                // An empty observable completes without emitting, so a local-only delete reaches
                // the subscriber as onCompleted with no ApiResponse.
                return Observable.empty();
            }
        });
    }

    /**
     * Returns empty, with nothing stored, when the content serializes to an empty string or when
     * setUser has not supplied userJson. Type 6 skips local storage and goes straight to the gift
     * API. Other types are first inserted locally; the callback then picks the follow-up from the
     * type: 2 uploads an image, 4 uploads audio, 99 stays local, and anything else posts the JSON
     * as is.
     */
    @Override
    public Observable<IChatMessage> sendMessage(final IMChatContent ic, final int type, final int peerId, final long seq, ChatDataManager.ChatLoadListener chatLoadListener, final IMChatSendCallback chatSendCallback) {
        final String outgoingContentJson = GsonUtil.toJson(ic);
        IKLog.i("IMChatMessageModel", "sendMessage: content=" + outgoingContentJson + ",peer_id=" + peerId + ",type=" + type + ",content_user=" + userJson, new Object[0]);
        if (TextUtils.isEmpty(outgoingContentJson) || TextUtils.isEmpty(userJson)) {
            return Observable.empty();
        }

        if (type == 6) {
            return sendGiftMessage(ic, peerId, seq, chatLoadListener, chatSendCallback);
        }
        LocalMessageRequest request = new LocalMessageRequest();
        request.peerId = peerId;
        request.seqId = seq;
        request.type = type;
        request.userJson = userJson;
        request.contentJson = outgoingContentJson;
        // The cached contact's update_time is set to now and the contact rides along with the
        // insert, so the contact row can be reordered together with the new message.
        ChatContact contact = ChatContactRepository.getContact(peerId);
        if (contact != null) {
            request.contact = contact;
            contact.setUpdate_time(System.currentTimeMillis());
        }
        return ChatDataManager.getInstance().insertMessage(request, new Func1<IChatMessage, Observable<IMChatMessageEntity>>() {
            @Override
            public Observable<IMChatMessageEntity> call(final IChatMessage message) {
                IKLog.i("数据库操作写入,content:" + ic + ",type:" + type + ",peer_id:" + peerId + ",seq_id:" + seq + ",contentJson:" + outgoingContentJson);
                switch (type) {
                    case 2:
                        return sendImageMessage(message, ic, type, peerId, seq, chatSendCallback, 0);
                    case 99:
                        // Type 99 never reaches the network. The stored row is simply wrapped with
                        // status 0.
                        return buildLocalEntity(message, ic);
                    case 4:
                        return sendAudioMessage(message, ic, type, peerId, seq, chatSendCallback);
                    default:
                        return sendTextMessageNet(message, outgoingContentJson, type, peerId, seq, chatSendCallback);
                }
            }
        }, chatLoadListener);
    }

    /**
     * Wraps the stored row as an entity whose content is the re-serialized ic and whose status is
     * 0, with no network call. The cast means the stored message must be a concrete ChatMessage,
     * or a ClassCastException is thrown inside the stream.
     */
    @NonNull
    public final Observable<IMChatMessageEntity> buildLocalEntity(final IChatMessage message, final IMChatContent ic) {
        return Observable.just(message).map(new Func1<IChatMessage, IMChatMessageEntity>() {
            @Override
            public IMChatMessageEntity call(IChatMessage ignored) {
                IMChatMessageEntity entity = new IMChatMessageEntity((ChatMessage) message);
                entity.setContent(GsonUtil.toJson(ic));
                entity.setStatus(0);
                return entity;
            }
        });
    }

    /**
     * Pads the value to 13 digits, then truncates it to whole seconds. Example: 1234567890 has 10
     * digits, so dim is 3 and the value becomes 1234567890000; 1234567890123 already has 13 digits
     * and is left as is.
     */
    public final Date parseCreateTime(long create_time) {
        /*
       消息创建时间，单位：豪秒
        */

        long longTime = create_time;
        int length = String.valueOf(longTime).length();
        int dim = 13 - length;
        if (dim > 0) {
            // The scaling goes through double and Math.pow, then casts back to long. Values with
            // 13 or more digits skip this step entirely.
            longTime = (long) ((double) longTime * Math.pow(10, dim));
        }

        // Formatting with a seconds-only pattern and parsing the result back drops the
        // milliseconds. For example, 1234567890123 comes back as the Date for 1234567890000. A
        // ParseException is printed and null is returned.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String format = simpleDateFormat.format(longTime);
        Date parse = null;
        try {
            parse = simpleDateFormat.parse(format);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parse;
    }

    @Override
    public Observable<List<IChatMessage>> loadHistoryMessages(final int peerId, final long seq, Action1<List<IChatMessage>> listLoadCallback, final Func1<List<IMChatMessageEntity>, List<IMChatMessageEntity>> mapper) {
        // Peer id 1 switches the server query to mode 100; every other peer uses 0.
        final int historyMode = toHistoryMode(peerId);
        HistoryRequest request = new HistoryRequest();
        request.peerId = peerId;
        request.userJson = userJson;
        return ChatDataManager.getInstance().loadHistory(request, new Func1<List<IChatMessage>, Observable<List<IMChatMessageEntity>>>() {
            @Override
            public Observable<List<IMChatMessageEntity>> call(List<IChatMessage> messageList) {
                // Fetches the server page anchored at seq once the local history has been loaded.
                return IMChatNetManager.getHistoryMessages(peerId, seq, historyMode).map(new Func1<ApiResponse<IMChatMessageResult>, List<IMChatMessageEntity>>() {
                    @Override
                    public List<IMChatMessageEntity> call(ApiResponse<IMChatMessageResult> mIMChatMessageResultApiResponse) {
                        List<IMChatMessageEntity> messages = new ArrayList<>();

                        IMChatMessageResult result = mIMChatMessageResultApiResponse.getData();
                        if (!mIMChatMessageResultApiResponse.isSuccess || result == null) {
                            // A failed response or missing data returns an empty list here without
                            // passing through mapper. Successful responses, even with no messages,
                            // do go through mapper.
                            return messages;
                        }
                        if (result.msgs != null && !result.msgs.isEmpty()) {

                            for (IMChatMessageAidEntity msg : mIMChatMessageResultApiResponse.getData().msgs) {

                                IMChatMessageEntity entity = new IMChatMessageEntity(msg);
                                messages.add(entity);

                            }
                            Collections.sort(messages, new MessageSorter());

                            // messages holds exactly one entity per server msg, so size() - 1 is
                            // its last index after sorting. That last entity's version id becomes
                            // lastVersionId.
                            lastVersionId = messages.get(result.msgs.size() - 1).getVersion_id();
                        }
                        return mapper.call(messages);
                    }
                });
            }
        }, listLoadCallback);
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public void updateMessages(List<IChatMessage> list) {

        // Nothing is written for an empty list.
        if (ListUtil.isEmpty(list)) {
            return;
        }

        // Fire and forget: the update is subscribed at once, and failures go only to the
        // DefaultSubscriber tagged "updateMessage error".
        ChatDataManager.getInstance().updateMessages(userId, list).subscribe(new DefaultSubscriber<>("updateMessage error"));
    }

    @Override
    public Observable resendMessage(int peerId, final long clientId, final long seqId, ChatDataManager.ChatLoadListener chatLoadListener, final IMChatSendCallback chatSendCallback, ChatDataManager.ChatSyncListener syncListener) {
        // Without userJson nothing is resent and the caller gets an empty observable.
        if (TextUtils.isEmpty(userJson)) {
            return Observable.empty();
        }
        SendMessageRequest request = new SendMessageRequest();
        request.peerId = peerId;
        request.userJson = userJson;
        request.clientId = clientId;
        request.seqId = seqId;
        // The send time is stamped as now for this resend attempt; clientId and seqId identify the
        // stored row.
        request.sendTime = System.currentTimeMillis();
        ChatContact contact = ChatContactRepository.getContact(peerId);
        if (contact != null) {
            request.contact = contact;
            contact.setUpdate_time(System.currentTimeMillis());
        }
        return ChatDataManager.getInstance().resendMessage(request, new Func1<IChatMessage, Observable<IMChatMessageEntity>>() {
            @Override
            public Observable<IMChatMessageEntity> call(IChatMessage message) {
                // Resending re-parses the stored content. A row whose content does not parse is
                // dropped with an empty result.
                IMChatContent ic = IMChatMessageEntity.getContentBean(message);
                if (ic == null) {
                    return Observable.empty();
                }
                int type = message.getType();
                // Only types 2 and 4 upload media again. Every other stored type, including 6 and
                // 99, is posted through the text path with its stored raw content.
                switch (type) {
                    case 2:
                        return sendImageMessage(message, ic, type, peerId, seqId, chatSendCallback, 0);
                    case 4:
                        return sendAudioMessage(message, ic, type, peerId, seqId, chatSendCallback);
                    default:
                        return sendTextMessageNet(message, message.getContent(), type, peerId, seqId, chatSendCallback);
                }
            }
        }, chatLoadListener, syncListener);

    }

    /**
     * Gift sends create no local row. The API response is handled on the Android main thread, so
     * the callback and the EventBus posts run there. The callback always receives a blank entity
     * and an empty send result together with the server's error code and message. The blank
     * ChatMessage is what gets emitted.
     */
    public Observable<IChatMessage> sendGiftMessage(final IMChatContent ic, int peerId, long seq, ChatDataManager.ChatLoadListener chatLoadListener, final IMChatSendCallback chatSendCallback) {
        return IMChatNetManager.sendGift(ic, peerId, null).observeOn(AndroidSchedulers.mainThread()).map(new Func1<ApiResponse<GiftSendModel>, IChatMessage>() {
            @Override
            public IChatMessage call(ApiResponse<GiftSendModel> model) {
                ChatMessage message = new ChatMessage();
                IMChatMessageEntity entity = new IMChatMessageEntity(message);
                IMChatSendResult res = new IMChatSendResult();
                res.msg = new IMChatSendEntity();

                if (chatSendCallback != null) {
                    chatSendCallback.onSendResult(entity, res, model.getErrorCode(), model.getErrorMessage());
                }

                GiftSendModel gift = model.getData();
                // Gift events are posted only when data is present and dm_error is 0. An upgrade
                // description adds a second event carrying a single GiftModel with the new level
                // and experience values.
                if (gift != null && gift.dm_error == 0) {
                    EventBus.getDefault().post(new GiftSentEvent());
                    GiftDynamicInfo giftDynamicInfo = gift.getUpgradeGift();
                    if (giftDynamicInfo != null) {
                        RoomGiftWallUpdate update = new RoomGiftWallUpdate();
                        update.tp = 62;
                        update.gifts = new ArrayList<>();
                        GiftModel newGift = new GiftModel();
                        newGift.id = giftDynamicInfo.gift_id;
                        newGift.level_info.level = giftDynamicInfo.gift_level;
                        newGift.level_info.curLevelExp = giftDynamicInfo.cur_level_exp;
                        newGift.level_info.fullLevelExp = giftDynamicInfo.full_level_exp;
                        update.gifts.add(newGift);

                        EventBus.getDefault().post(update);
                    }
                }
                return message;
            }
        });
    }

    @NonNull
    public final Observable<IMChatMessageEntity> sendTextMessageNet(final IChatMessage message, final String contentJson, final int type, final int peerId, final long clientId, final IMChatSendCallback chatSendCallback) {
        // The display name is chatUser's name, or the fixed fallback string "昵称" when setChatUser
        // has not produced a chatUser.
        return IMChatNetManager.sendMessage(contentJson, chatUser != null ? chatUser.getName() : "昵称", type, peerId, clientId).map(new Func1<ApiResponse<IMChatSendResult>, IMChatMessageEntity>() {
            @Override
            public IMChatMessageEntity call(ApiResponse<IMChatSendResult> rsp) {
                IMChatMessageEntity entity = new IMChatMessageEntity((ChatMessage) message);
                entity.setContent(contentJson);
                // Status 0 marks success and 5 marks failure. On failure, error code -1 has its
                // message replaced with the string resource before the error is stored on the
                // entity.
                entity.setStatus(rsp.isSuccess ? 0 : 5);
                if (!rsp.isSuccess && rsp.getErrorCode() == -1) {
                    rsp.setErrorMessage(ResUtil.getString(R.string.sh));
                }
                entity.setMsg_error(rsp.getErrorMessage());
                // Server-assigned msgid, update time, seq id and version id overwrite the local
                // values only when the response has data.
                if (rsp.getData() != null) {
                    IMChatSendEntity sended = rsp.getData().msg;
                    entity.setMsgid(sended.msgid);
                    entity.setUpdate_time(sended.update_time);
                    entity.setSeq_id(sended.seq_id);
                    entity.setVersion_id(sended.version_id);
                }
                if (chatSendCallback != null) {
                    // The callback runs after the entity is fully populated, so it sees the final
                    // status, error text and server ids.
                    chatSendCallback.onSendResult(entity, rsp.getData(), rsp.getErrorCode(), rsp.getErrorMessage());
                }
                IKLog.d("sendMessageNet,rsp.getErrorCode():" + rsp.getErrorCode() + ",rsp.getErrorMessage():" + rsp.getErrorMessage() + ",peer_id:" + peerId + ",seq_id:" + clientId + ",contentJson:" + contentJson);
                return entity;
            }
        });
    }

    public final Observable<IMChatMessageEntity> sendImageMessage(final IChatMessage message, final IMChatContent content, final int type, final int peerId,
                                                           final long clientId, final IMChatSendCallback chatSendCallback, final int percent) {
        // The local path is captured before uploading so it can be put back into the content after
        // the uploaded image data replaces it.
        final String url = content.getImage_content().localUrl;
        return uploadImage(url).flatMap(new Func1<IMChatContent, Observable<IMChatMessageEntity>>() {
            @Override
            public Observable<IMChatMessageEntity> call(IMChatContent imChatContent) {
                // When the upload failed, uploadImage returns content with no image_content. The
                // original content is then left unchanged and still sent.
                if (imChatContent != null && imChatContent.image_content != null) {
                    content.image_content = imChatContent.image_content;
                    content.image_content.localUrl = url;
                }
                String jsonContent = GsonUtil.toJson(content);
                // This userJson check repeats the one in sendMessage because the upload finishes
                // later, after setUser(null) may have run.
                if (TextUtils.isEmpty(jsonContent) || TextUtils.isEmpty(userJson)) {
                    return Observable.empty();
                }
                return sendTextMessageNet(message, jsonContent, type, peerId, clientId, chatSendCallback);
            }
        });

    }

    public final Observable<IMChatContent> uploadImage(String url) {
        // The request is kept final so the callback can read the image size from request.path
        // after the upload.
        final ImageUploadRequest request = new ImageUploadRequest(url);
        IKLog.d("IMChatMessageModel", "uploadMsg: 上传图片", new Object[0]);
        return ImageUploader.getInstance().upload(request).map(new Func1<UploadResult, IMChatContent>() {
            @Override
            public IMChatContent call(UploadResult uploadResult) {

                IMChatContent chatContent = new IMChatContent();
                IMChatMessageImageContent imageContent = new IMChatMessageImageContent();
                // Width and height come from the local file, read before the upload result is
                // checked.
                int[] size = ImageSizeUtil.getImageSize(request.path);

                imageContent.width = size[0];
                imageContent.height = size[1];

                if (uploadResult == null) {
                    IKLog.d("IMChatMessageModel", "call: uploadImage failed ", new Object[0]);
                    imageContent.url = "";
                    // 上传失败时不设置图片内容
                    return chatContent;
                }
                imageContent.url = ImageUploader.getInstance().getUrl(uploadResult);

                IKLog.d("IMChatMessageModel", "call: upload success, upload url=" + imageContent.url, new Object[0]);

                chatContent.image_content = imageContent;
                return chatContent;
            }
        });

    }

    public final Observable<IMChatMessageEntity> sendAudioMessage(final IChatMessage message, final IMChatContent content, final int type, final int peerId, final long clientId, final IMChatSendCallback chatSendCallback) {
        return AudioUploader.upload(content.getAudio_content().localurl).flatMap(new Func1<IMChatContent, Observable<IMChatMessageEntity>>() {
            @Override
            public Observable<IMChatMessageEntity> call(IMChatContent imChatContent) {
                // The remote audio URL is copied in only when the upload returns content with a
                // non-null URL. Otherwise the original audio content, with its local path, is
                // sent.
                if (imChatContent != null && imChatContent.getAudio_content().url != null) {
                    content.getAudio_content().url = imChatContent.getAudio_content().url;
                }
                String jsonContent = GsonUtil.toJson(content);
                // Unlike the image path, no empty check is made here before the final network
                // send.
                return sendTextMessageNet(message, jsonContent, type, peerId, clientId, chatSendCallback);
            }
        });

    }

    @Override
    public void markVoiceRead(int i, String s, long msg_id) {
        // An empty s returns early. A non-numeric s makes Long.parseLong throw to the caller at
        // once, because the parse runs before the stream is built.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        ChatDataManager.getInstance().queryMessage(i, Long.parseLong(s), msg_id).flatMap(new Func1<ChatMessage, Observable>() {
            @Override
            public Observable call(ChatMessage chatMessage) {
                // The stored message is marked read (has_read 1) and written back as a one-item
                // list under userId. Errors go only to the DefaultSubscriber tag.
                chatMessage.setHas_read(1);
                List list = new ArrayList<>();
                list.add(chatMessage);
                return ChatDataManager.getInstance().updateMessages(userId, list);
            }
        }).subscribe(new DefaultSubscriber<>("voiceReading error"));
    }

    @Override
    public long getLastVersionId() {
        return lastVersionId;
    }

    @Override
    public Observable<ApiResponse<BaseModel>> deletePeerMessage(final long localSeqId, final String im_msg_id, final boolean deleteRemote, final String peer_id, final String seq_id) {
        // Same flow as deleteMessage, except the remote call here also carries peer_id and seq_id.
        return Observable.just(im_msg_id).map(new Func1<String, Object>() {
            @Override
            public Object call(String msgId) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setMsgid(Long.parseLong(im_msg_id));
                chatMessage.setSeq_id(localSeqId);
                ChatDataManager.getInstance().deleteMessage(chatMessage);
                return chatMessage;
            }
        }).flatMap(new Func1<Object, Observable<ApiResponse<BaseModel>>>() {
            @Override
            public Observable<ApiResponse<BaseModel>> call(Object chatMessage) {
                if (deleteRemote) {
                    // All three ids are parsed only when deleteRemote is true and only inside the
                    // stream, so a non-numeric value reaches the subscriber as an error.
                    return IMChatNetManager.deleteMessage(Long.parseLong(im_msg_id), Long.parseLong(peer_id), Long.parseLong(seq_id));
                }
                return Observable.empty();
            }
        });
    }

    @Override
    public Observable<List<IChatMessage>> syncMessages(Action1<List<IChatMessage>> listLoadCallback) {
        // Sync is keyed on userId, and the history mode likewise comes from userId rather than
        // from a peer, so mode 100 applies only when userId is 1.
        final int historyMode = toHistoryMode(userId);
        return ChatDataManager.getInstance().syncMessages(userId, new Func1<SyncResult, Observable<List<IMChatMessageEntity>>>() {
            @Override
            public Observable<List<IMChatMessageEntity>> call(SyncResult result) {
                // A null result or one without needSync completes empty with no network call.
                if (result == null || !result.needSync) {
                    return Observable.empty();
                }
                // Example: fromMsgId 0 with nextMsgId 500 starts the request at 500, while
                // fromMsgId 720 is used as given.
                long from_msgid = result.fromMsgId == 0 ? nextMsgId : result.fromMsgId;
                return IMChatNetManager.syncMessages(userId, from_msgid, result.toMsgId, historyMode).map(new Func1<ApiResponse<IMChatMessageResult>, List<IMChatMessageEntity>>() {
                    @Override
                    public List<IMChatMessageEntity> call(ApiResponse<IMChatMessageResult> mIMChatMessageResultApiResponse) {
                        List<IMChatMessageEntity> messages = new ArrayList<>();
                        if (!mIMChatMessageResultApiResponse.isSuccess || mIMChatMessageResultApiResponse.getData() == null) {
                            return messages;
                        }
                        IMChatMessageResult chatMessageResult = mIMChatMessageResultApiResponse.getData();
                        // The cursor advances from any successful response with data, even one
                        // whose msgs list is null.
                        nextMsgId = chatMessageResult.next_msgid;

                        if (chatMessageResult.msgs != null) {
                            for (IMChatMessageAidEntity msg : chatMessageResult.msgs) {
                                IMChatMessageEntity entity = new IMChatMessageEntity(msg);
                                messages.add(entity);
                            }

                        }
                        Collections.sort(messages, new MessageSorter());
                        return messages;
                    }
                });
            }
        }, listLoadCallback);
    }

    /**
     * Builds the local side of the chat: the id is the logged-in uid, while name, portrait and
     * frame fields come from model. A null model leaves the previous chatUser untouched.
     */
    @Override
    public void setChatUser(final UserModel model) {
        if (model != null) {
            chatUser = new ChatUser(String.valueOf(UserManager.getInstance().getUid()),
                    model.nick, model.getPortrait(),
                    model.head_frame_url, model.head_frame_dy_url,
                    model.headFramePluginUrl, true);
        }
    }

    @Override
    public Observable<List<IChatMessage>> loadMessages(final int peerId, Action1<List<IChatMessage>> listLoadCallback) {
        final int historyMode = toHistoryMode(peerId);
        // The final boolean tells ChatDataManager whether this peer uses mode 100.
        return ChatDataManager.getInstance().loadMessages(peerId, new Func1<List<IChatMessage>, Observable<List<IMChatMessageEntity>>>() {
            @Override
            public Observable<List<IMChatMessageEntity>> call(List<IChatMessage> chatMessageList) {
                return IMChatNetManager.getLatestMessages(peerId, historyMode).map(new Func1<ApiResponse<IMChatMessageResult>, List<IMChatMessageEntity>>() {
                    @Override
                    public List<IMChatMessageEntity> call(ApiResponse<IMChatMessageResult> mIMChatMessageResultApiResponse) {
                        List<IMChatMessageEntity> messages = new ArrayList<>();
                        if (!mIMChatMessageResultApiResponse.isSuccess || mIMChatMessageResultApiResponse.getData() == null) {
                            return messages;
                        }

                        if (mIMChatMessageResultApiResponse.getData().msgs != null && mIMChatMessageResultApiResponse.getData().msgs.size() > 0) {

                            for (IMChatMessageAidEntity msg : mIMChatMessageResultApiResponse.getData().msgs) {
                                IMChatMessageEntity entity = new IMChatMessageEntity(msg);
                                messages.add(entity);
                            }

                            Collections.sort(messages, new MessageSorter());
                            // The first entity after sorting supplies nextMsgId, the cursor
                            // syncMessages starts from.
                            IMChatMessageEntity oldest = messages.get(0);
                            nextMsgId = oldest.getMsgid();
                            lastVersionId = messages.get(mIMChatMessageResultApiResponse.getData().msgs.size() - 1).getVersion_id();
                        }

                        // After any successful response lastVersionId is at least 1. Example: an
                        // empty msgs list with lastVersionId 0 leaves it at 1. A failed response
                        // returns earlier and leaves it unchanged.
                        if (lastVersionId == 0) {
                            lastVersionId = 1;
                        }
                        return messages;
                    }
                });
            }
        }, listLoadCallback, historyMode == 100);
    }

    @Override
    public void setUser(UserModel user) {
        this.user = user;
        // A null user clears userJson, which disables sending and makes buildChatUser return null.
        // userId keeps its old value.
        if (user == null) {
            userJson = null;
            return;
        }
        userJson = GsonUtil.toJson(user);
        this.userId = user.id;
    }

    /**
     * Gives null while no user is set; setUser(null) clears it.
     */
    public ChatUser buildChatUser(@NonNull IChatMessage message) {
        if (userJson != null) {
            if (!message.getIs_sender()) {// 如果消息不是我发的
                // Messages from the peer get a fresh ChatUser on every call, built from user's id
                // and profile fields.
                return new ChatUser(String.valueOf(user.id),
                        user.nick, user.getPortrait(),
                        user.head_frame_url, user.head_frame_dy_url,
                        user.headFramePluginUrl, true);

            } else { // 如果消息是我发的
                // Messages sent by this side share the single chatUser instance. It is null until
                // setChatUser receives a model, and toUiMessage drops such messages until then.
                return this.chatUser;
            }
        }
        return null;
    }

    /**
     * Maps peer id 1 to mode 100 and any other id to 0. The result is sent to the server and, in
     * loadMessages, also selects the local loading flag.
     */
    public final int toHistoryMode(int peerId) {
        return peerId == 1 ? 100 : 0;
    }
}
